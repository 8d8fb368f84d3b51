/*
 * On a tap in ResultActivity, opens ResultListActivity, with the activity's context field as the
 * Intent's context.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.content.Intent;
import android.view.View;

class ResultNavigateClickListener implements View.OnClickListener {
	final ResultActivity activity;

	ResultNavigateClickListener(ResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity.context, ResultListActivity.class);
		activity.startActivity(intent);
	}
}
