package com.dravonex.android.cdm.model.research.activity;

import android.os.AsyncTask;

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
        // A first load or refresh still running has set pageIndex back to 1 and ends the loading
        // state itself, so it is left to finish rather than cancelled for a second copy of page one.
        if (this.activity.loadTask != null && this.activity.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        if (this.activity.loadTask != null) {
            this.activity.loadTask.cancel(true);
        }
        // Paging uses the "load_more" mode.
        this.activity.loadTask = this.activity.new LoadSearchTask("load_more");
        this.activity.loadTask.execute(new String[0]);
    }
}
