/*
 * Starts a "load_more" LoadListTask when MainListActivity's list asks for more rows. It uses the
 * activity's loadTask field, which the refresh listener also replaces.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.os.AsyncTask;

import com.dravonex.android.cdm.common.view.PullToRefreshListView;

class MainListLoadMoreListener implements PullToRefreshListView.OnLoadMoreListener {
	final MainListActivity activity;

	MainListLoadMoreListener(MainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// A first load or refresh still running has set page back to 1 and ends the loading state
		// itself, so it is left to finish rather than cancelled for a second copy of page one.
		if (activity.loadTask != null && activity.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			return;
		}
		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);
		}
		// Created through the activity, so the inner task works on that instance's list and page
		// state.
		activity.loadTask = activity.new LoadListTask("load_more");
		activity.loadTask.execute(new String[0]);
	}
}
