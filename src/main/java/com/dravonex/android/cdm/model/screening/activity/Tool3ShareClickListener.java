/*
 * Handles taps on the third tool's share control by assigning a new ShareInfoTask to the
 * activity's shareTask and running it. The field tracks only the latest instance.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.view.View;

class Tool3ShareClickListener implements View.OnClickListener {
	final RiskScreeningTool3Activity activity;
	Tool3ShareClickListener(RiskScreeningTool3Activity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// Starts a new load task; a running one is not cancelled.
		activity.shareTask = activity.new ShareInfoTask();
		activity.shareTask.execute();
	}

}
