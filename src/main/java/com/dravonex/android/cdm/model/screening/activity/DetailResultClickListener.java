/*
 * Click handler on the screening detail screen that opens RiskResultDetailActivity.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.content.Intent;
import android.view.View;

class DetailResultClickListener implements View.OnClickListener {
	final RiskScreeningDetailActivity activity;
	DetailResultClickListener(RiskScreeningDetailActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context,
				RiskResultDetailActivity.class);
		// resultId is read at click time, so the value current when tapped is what gets sent under
		// result_detail_id.
		intent.putExtra("result_detail_id", activity.resultId);
		activity.startActivity(intent);
	}

}
