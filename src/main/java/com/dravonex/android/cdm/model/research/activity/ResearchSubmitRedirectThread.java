package com.dravonex.android.cdm.model.research.activity;

import android.content.Intent;

class ResearchSubmitRedirectThread extends Thread {
	final ResearchSubmitActivity.SubmitTask redirector;

	ResearchSubmitRedirectThread(ResearchSubmitActivity.SubmitTask redirector) {
		this.redirector = redirector;
	}

	@Override
	public void run() {
		redirector.activity.startActivity(new Intent(redirector.activity.context, ResearchActivity.class));
		redirector.activity.finish();
	}
}
