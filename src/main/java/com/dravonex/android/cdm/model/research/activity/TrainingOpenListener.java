/*
 * On a tap in ResearchMainActivity, opens TrainingActivity using the activity's context field for
 * the Intent.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.content.Intent;
import android.view.View;

class TrainingOpenListener implements View.OnClickListener {
	final ResearchMainActivity activity;

	TrainingOpenListener(ResearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity.context, TrainingActivity.class);
		activity.startActivity(intent);
	}

}
