/*
 * Opens VideoMuchListActivity on click, passing no extras and leaving the video list screen on the
 * back stack.
 */
package com.dravonex.android.cdm.model.education.activity;

class VideoListMoreClickListener implements android.view.View.OnClickListener{

    final VideoListActivity activity;
    VideoListMoreClickListener(VideoListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        android.content.Intent intent = new android.content.Intent(activity, VideoMuchListActivity.class);
        activity.startActivity(intent);
    }

}
