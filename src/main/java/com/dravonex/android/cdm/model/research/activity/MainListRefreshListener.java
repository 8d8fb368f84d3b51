/*
 * On pull-to-refresh, cancels any MainListActivity load still held in loadTask and starts a
 * "load_pull_refresh" LoadListTask in its place, so only the newest load is referenced.
 */
package com.dravonex.android.cdm.model.research.activity;

import com.dravonex.android.cdm.common.view.PullToRefreshListView;

class MainListRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final MainListActivity activity;

	MainListRefreshListener(MainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);
		}
		activity.loadTask = activity.new LoadListTask("load_pull_refresh");
		activity.loadTask.execute(new String[0]);
	}
}
