package com.dravonex.android.cdm.model.research.activity;

import com.dravonex.android.cdm.common.view.PullToRefreshListView;

class MainListLoadMoreListener implements PullToRefreshListView.OnLoadMoreListener {
	final MainListActivity activity;

	MainListLoadMoreListener(MainListActivity paramActivity2) {
		activity = paramActivity2;
	}

	@Override
	public void onLoadMore() {
		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);
		}
		activity.loadTask = activity.new LoadListTask("load_more");
		activity.loadTask.execute(new String[0]);
	}
}
