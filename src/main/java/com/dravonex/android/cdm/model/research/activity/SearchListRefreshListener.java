/*
 * On pull-to-refresh of the search list, cancels any earlier LoadSearchTask, running or finished,
 * and starts a fresh one in refresh mode; unlike load-more, a refresh never waits for a running
 * task.
 */
package com.dravonex.android.cdm.model.research.activity;

import com.dravonex.android.cdm.common.view.PullToRefreshListView;

/**
 * 下拉刷新
 */
class SearchListRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final SearchListActivity activity;

    SearchListRefreshListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (this.activity.loadTask != null) {
            this.activity.loadTask.cancel(true);
        }
        this.activity.loadTask = this.activity.new LoadSearchTask("load_pull_refresh");
        this.activity.loadTask.execute(new String[0]);
    }
}
