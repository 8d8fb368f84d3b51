/*
 * Routes a tap on ResearchMainActivity by roleId. "2" opens ResearchActivity directly; any other
 * value runs a fresh StatusTask.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.content.Intent;
import android.view.View;

class ResearchMainClickListener implements View.OnClickListener {
	final ResearchMainActivity activity;

	ResearchMainClickListener(ResearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!(activity.roleId.equals("2"))) {
			// Only one StatusTask is kept, so the previous one is cancelled before it is replaced.
			if (activity.statusTask != null) {
				activity.statusTask.cancel(true);
			}
			activity.statusTask = activity.new StatusTask();
			activity.statusTask.execute();
		} else {
			Intent intent = new Intent(activity.context, ResearchActivity.class);
			activity.startActivity(intent);
		}
	}

}
