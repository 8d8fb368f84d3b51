/*
 * Switches the video list to sort by hits and reloads it with the current search text.
 */
package com.dravonex.android.cdm.model.education.activity;

class VideoListHitsClickListener implements android.view.View.OnClickListener{

    final VideoListActivity activity;
    VideoListHitsClickListener(VideoListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        // sortType 2 is stored so that a later search reuses the "hits" order.
        activity.sortType = 2;
        String text = activity.searchInput.getText().toString();
        if(activity.listTask!=null)
            activity.listTask.cancel(true);
        activity.listTask = activity.new ListTask(text, "hits");
        activity.listTask.execute();
    }

}
