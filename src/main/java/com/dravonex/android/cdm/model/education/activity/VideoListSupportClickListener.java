/*
 * Switches the video list to sort by "support" and reloads it with the current search text.
 */
package com.dravonex.android.cdm.model.education.activity;

class VideoListSupportClickListener implements android.view.View.OnClickListener{

    final VideoListActivity activity;
    VideoListSupportClickListener(VideoListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        // sortType 3 is kept so that a later search uses the "support" key again.
        activity.sortType = 3;
        String text = activity.searchInput.getText().toString();
        if(activity.listTask!=null)
            activity.listTask.cancel(true);
        activity.listTask = activity.new ListTask(text, "support");
        activity.listTask.execute();
    }

}
