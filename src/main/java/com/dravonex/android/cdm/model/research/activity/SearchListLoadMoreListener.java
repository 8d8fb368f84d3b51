package com.dravonex.android.cdm.model.research.activity;

import com.dravonex.android.cdm.common.view.PullToRefreshListView;

/**
 * 加载更多
 */
class SearchListLoadMoreListener implements PullToRefreshListView.OnLoadMoreListener {
    final SearchListActivity activity;

    SearchListLoadMoreListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // This cancels exactly as refresh does, so paging and refresh never run together.
        if (this.activity.loadTask != null) {
            this.activity.loadTask.cancel(true);
        }
        // Paging uses the "load_more" mode.
        this.activity.loadTask = this.activity.new LoadSearchTask("load_more");
        this.activity.loadTask.execute(new String[0]);
    }
}
