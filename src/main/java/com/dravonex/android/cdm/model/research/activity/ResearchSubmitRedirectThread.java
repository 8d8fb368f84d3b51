/*
 * When run, opens ResearchActivity from the SubmitTask's activity and then finishes that activity,
 * so the submit screen does not stay behind it.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.content.Intent;

class ResearchSubmitRedirectThread extends Thread {
	final ResearchSubmitActivity.SubmitTask task;

	ResearchSubmitRedirectThread(ResearchSubmitActivity.SubmitTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.startActivity(new Intent(task.activity.context, ResearchActivity.class));
		task.activity.finish();
	}
}
