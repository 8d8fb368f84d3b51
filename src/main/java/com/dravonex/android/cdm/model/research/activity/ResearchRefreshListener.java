/*
 * On pull-to-refresh, cancels any load still held in ResearchActivity.loadTask and starts a
 * "load_pull_refresh" LoadResearchTask, keeping a single current task.
 */
package com.dravonex.android.cdm.model.research.activity;

import com.dravonex.android.cdm.common.view.PullToRefreshListView;

class ResearchRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final ResearchActivity activity;

	ResearchRefreshListener(ResearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);
		}
		activity.loadTask = activity.new LoadResearchTask("load_pull_refresh");
		activity.loadTask.execute();
	}
}
