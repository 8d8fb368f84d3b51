/*
 * Fetches the next page when the list asks for more. It keeps the current search text as the
 * keyword, so paging stays within the same results.
 */
package com.dravonex.android.cdm.model.education.activity;

import com.dravonex.android.cdm.common.view.PullToRefreshListView;

class VideoMuchLoadMoreListener implements PullToRefreshListView.OnLoadMoreListener {

    final VideoMuchListActivity activity;

    VideoMuchLoadMoreListener(VideoMuchListActivity activity) {

        this.activity = activity;
    }


    @Override
    public void onLoadMore() {

        String query = activity.searchInput.getText().toString();
        // Any running load is cancelled first; the new task reuses the activity's page counter,
        // which load_more does not reset.
        if (activity.listTask != null) {
            activity.listTask.cancel(true);
        }
        activity.listTask = activity.new VideoMuchListTask("load_more", query);
        activity.listTask.execute();



    }
}
