/*
 * Selects PPT category 1 in LookAllPPTActivity and reloads the list with a fresh LoadPptTask.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.os.AsyncTask;
import android.view.View;

class PptTabOneListener implements View.OnClickListener {
    final LookAllPPTActivity activity;

    PptTabOneListener(LookAllPPTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The category is set before the task is created, so the new load uses it.
        activity.category = 1;
        // A load that is still running is cancelled first, which stops its old-category results
        // from being delivered. A finished task is simply replaced.
        if (activity.loadTask != null && activity.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            activity.loadTask.cancel(true);
            activity.loadTask = null;
        }
        activity.loadTask = activity.new LoadPptTask();
        activity.loadTask.execute();
    }
}
