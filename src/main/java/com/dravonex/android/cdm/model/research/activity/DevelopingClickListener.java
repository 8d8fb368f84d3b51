/*
 * Answers a tap on a ResearchMainActivity view with an "in development" toast and does nothing
 * else.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.view.View;

class DevelopingClickListener implements View.OnClickListener {
	final ResearchMainActivity activity;

	DevelopingClickListener(ResearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showToast("开发中");
	}

}
