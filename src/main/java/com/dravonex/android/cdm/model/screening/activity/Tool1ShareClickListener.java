/*
 * Handles taps on the first tool's share control by replacing the ShareInfoTask held in the
 * activity's shareTask field. An AsyncTask instance runs only once, so each tap builds a fresh
 * one.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.view.View;

class Tool1ShareClickListener implements View.OnClickListener {
	final RiskScreeningToolActivity activity;
	Tool1ShareClickListener(RiskScreeningToolActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// Cancels any earlier load, then starts a new task instance.
		if (activity.shareTask != null) {
			activity.shareTask.cancel(true);
		}
		activity.shareTask = activity.new ShareInfoTask();
		activity.shareTask.execute();
	}

}
