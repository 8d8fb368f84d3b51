/*
 * Switches VideoListActivity to tab mode 1 with sort type 1 and an empty search box, then replaces
 * any running ListTask with a new one.
 */
package com.dravonex.android.cdm.model.education.activity;

class VideoListHeartClickListener implements android.view.View.OnClickListener{

    final VideoListActivity activity;
    VideoListHeartClickListener(VideoListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        // tabMode 1 resets the sort to 1 and clears the query, so the reload has no search text or
        // sort key.
        activity.tabMode = 1;
        activity.sortType = 1;
        activity.searchInput.setText("");
        if(activity.listTask!=null)
            activity.listTask.cancel(true);
        // Both constructor arguments are empty, like the search box that was just cleared.
        activity.listTask = activity.new ListTask("", "");
        activity.listTask.execute();
    }

}
