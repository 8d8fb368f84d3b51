/*
 * Hands the detail screen's video URL to an app that can view MP4 video when the play view is
 * clicked.
 */
package com.dravonex.android.cdm.model.education.activity;

class EduVideoPlayClickListener implements android.view.View.OnClickListener {

    final EduVideoDetailActivity activity; EduVideoPlayClickListener(EduVideoDetailActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {

        // With no URL loaded yet, the click does nothing.
        if (activity.videoUrl != null) {

            // 跳转到视频播放器上看视频
            android.net.Uri uri = android.net.Uri.parse(activity.videoUrl);
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
            // Data and type are set in one call because setting either one alone clears the other.
            intent.setDataAndType(uri, "video/mp4");
            activity.startActivity(intent);
        }

    }

}
