/*
 * Reloads the list from page 1 on pull-to-refresh, reusing the search box text so a refresh keeps
 * the current filter.
 */
package com.dravonex.android.cdm.model.education.activity;

import com.dravonex.android.cdm.common.view.PullToRefreshListView;

class VideoMuchPullRefreshListener implements PullToRefreshListView.OnRefreshListener {

    final VideoMuchListActivity activity;

    VideoMuchPullRefreshListener(VideoMuchListActivity activity) {

        this.activity = activity;
    }


    @Override
    public void onRefresh() {

        String query = activity.searchInput.getText().toString();
        // Cancelling the old task stops it from appending its page after the refreshed list is
        // rebuilt.
        if (activity.listTask != null) {
            activity.listTask.cancel(true);
        }
        activity.listTask = activity.new VideoMuchListTask("load_pull_refresh", query);
        activity.listTask.execute();


    }
}
