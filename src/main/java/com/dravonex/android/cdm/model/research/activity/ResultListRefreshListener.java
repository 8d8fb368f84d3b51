/*
 * On pull-to-refresh, cancels any earlier load task, running or finished, and starts a new
 * LoadResultsTask in refresh mode; unlike load-more, a refresh never waits for a running task.
 */
package com.dravonex.android.cdm.model.research.activity;

import com.dravonex.android.cdm.common.view.PullToRefreshListView;

/**
 * 下拉刷新
 */
class ResultListRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final ResultListActivity activity;

    ResultListRefreshListener(ResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (this.activity.loadTask != null) {
            this.activity.loadTask.cancel(true);
        }
        this.activity.loadTask = this.activity.new LoadResultsTask("load_pull_refresh");
        this.activity.loadTask.execute(new String[0]);
    }
}
