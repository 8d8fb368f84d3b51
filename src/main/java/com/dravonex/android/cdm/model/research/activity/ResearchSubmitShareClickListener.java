/*
 * Click handler on ResearchSubmitActivity that starts a fresh ShareInfoTask on each click and
 * keeps it in shareInfoTask.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.view.View;

class ResearchSubmitShareClickListener implements View.OnClickListener {
	final ResearchSubmitActivity activity;

	ResearchSubmitShareClickListener(ResearchSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.shareInfoTask = activity.new ShareInfoTask();
		// A new task per click is needed, because one AsyncTask instance can execute only once.
		activity.shareInfoTask.execute();
	}
}
