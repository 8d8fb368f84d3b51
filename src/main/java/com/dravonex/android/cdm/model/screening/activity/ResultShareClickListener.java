/*
 * Opens the result screen's share dialog with its stored title, URL, description and thumbnail.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.view.View;
import android.widget.Toast;

class ResultShareClickListener implements android.view.View.OnClickListener {
	final RiskScreeningResultActivity activity;
	ResultShareClickListener(RiskScreeningResultActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// A short toast first tells the user sharing is starting.
		Toast.makeText(activity.getApplicationContext(), "开始分享",
				Toast.LENGTH_SHORT).show();
		activity.showShareDialog(activity.shareTitle, activity.shareUrl,
				activity.shareDesc, activity.shareThumb);
	}
}
