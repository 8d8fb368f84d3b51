/*
 * Opens PreviewPosterActivity for the current video, passing its id and the poster HTML held by
 * the detail activity.
 */
package com.dravonex.android.cdm.model.education.activity;

class EduVideoPosterClickListener implements android.view.View.OnClickListener {

    final EduVideoDetailActivity activity; EduVideoPosterClickListener(EduVideoDetailActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        android.content.Intent intent = new android.content.Intent(activity, PreviewPosterActivity.class);
        // Both extras are read from the activity at click time, so they carry whatever detail data
        // it holds by then.
        intent.putExtra("id", activity.videoId);
        intent.putExtra("pic_html", activity.picHtml);
        activity.startActivity(intent);
    }

}
