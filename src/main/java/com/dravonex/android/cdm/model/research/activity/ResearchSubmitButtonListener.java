package com.dravonex.android.cdm.model.research.activity;

import android.view.View;

class ResearchSubmitButtonListener implements View.OnClickListener {
	final ResearchSubmitActivity activity;

	ResearchSubmitButtonListener(ResearchSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.shareInfoTask = activity.new ShareInfoTask();
		activity.shareInfoTask.execute();
	}
}
