/*
 * Switches VideoListActivity to tab mode 2, resets the sort type to 1 and clears the search text,
 * then restarts the list load.
 */
package com.dravonex.android.cdm.model.education.activity;

class VideoListNerveClickListener implements android.view.View.OnClickListener{

    final VideoListActivity activity;
    VideoListNerveClickListener(VideoListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        // Like the heart tab but with tabMode 2; the query and the sort key are cleared too.
        activity.tabMode = 2;
        activity.sortType =1;
        activity.searchInput.setText("");
        // The old task is cancelled before its reference is replaced, since the reference can no
        // longer reach it afterwards.
        if(activity.listTask!=null)
            activity.listTask.cancel(true);
        activity.listTask = activity.new ListTask("", "");
        activity.listTask.execute();
    }

}
