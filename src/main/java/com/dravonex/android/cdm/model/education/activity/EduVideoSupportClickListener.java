/*
 * Starts a SupportTask of EduVideoDetailActivity on every click of its view.
 */
package com.dravonex.android.cdm.model.education.activity;

class EduVideoSupportClickListener implements android.view.View.OnClickListener {

    final EduVideoDetailActivity activity; EduVideoSupportClickListener(EduVideoDetailActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        // Each click builds a fresh SupportTask and replaces the stored reference before running
        // it.
        activity.supportTask = activity.new SupportTask();
        // A new instance is needed each time, since an AsyncTask instance may be executed only
        // once.
        activity.supportTask.execute();
    }

}
