package com.dravonex.android.cdm.model.research.activity;

import com.dravonex.android.cdm.common.view.PullToRefreshListView;

/**
 * 加载更多
 */
class ResultListLoadMoreListener implements PullToRefreshListView.OnLoadMoreListener {
    final ResultListActivity activity;

    ResultListLoadMoreListener(ResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // This is the same cancel-then-replace step as pull refresh, so a pending refresh never
        // runs alongside a page load.
        if (this.activity.loadTask != null) {
            this.activity.loadTask.cancel(true);
        }
        // Paging starts the task in "load_more" mode.
        this.activity.loadTask = this.activity.new LoadResultsTask("load_more");
        this.activity.loadTask.execute(new String[0]);
    }
}
