/*
 * Restarts the first history load on click, replacing any load in progress.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.view.View;

class HistoryFirstLoadClickListener implements View.OnClickListener {
	final RiskScreeningHistoryActivity activity;
	HistoryFirstLoadClickListener(RiskScreeningHistoryActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.loadTask != null) {
			// The old task is asked to cancel, with interrupt, before loadTask is replaced.
			activity.loadTask.cancel(true);
		}
		activity.loadTask = activity.new LoadHistoryTask("load_first");
		activity.loadTask.execute();
	}

}
