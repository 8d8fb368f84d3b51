/*
 * Reloads the screening history on pull-to-refresh, replacing any load in flight.
 */
package com.dravonex.android.cdm.model.screening.activity;

import com.dravonex.android.cdm.common.view.PullToRefreshListView;

class HistoryRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final RiskScreeningHistoryActivity activity;
	HistoryRefreshListener(RiskScreeningHistoryActivity activity){
		this.activity=activity;
	}
	@Override
	public void onRefresh() {
		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);
		}
		// Mode load_pull_refresh distinguishes this reload from the load_first start used by the
		// first-load button.
		activity.loadTask = activity.new LoadHistoryTask("load_pull_refresh");
		activity.loadTask.execute();
	}

}
