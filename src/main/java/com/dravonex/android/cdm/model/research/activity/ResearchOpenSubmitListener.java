/*
 * On a tap, opens ResearchSubmitActivity from ResearchActivity, using the activity itself as the
 * Intent's context.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.content.Intent;
import android.view.View;

class ResearchOpenSubmitListener implements View.OnClickListener {
	final ResearchActivity activity;

	ResearchOpenSubmitListener(ResearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, ResearchSubmitActivity.class);
		activity.startActivity(intent);
	}

}
