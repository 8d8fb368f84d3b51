package com.dravonex.android.cdm.model.user.activity;

import android.view.View;

class SubmitCertificationClickListener implements View.OnClickListener {
	
	final CertificationActivity activity;
	
	SubmitCertificationClickListener(CertificationActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View v) {
		// Disabled before validation so a second tap cannot start another submit; it is re-enabled
		// here when validation fails, else by the reply.
		activity.submitButton.setEnabled(false);
		if (activity.validateInput()) {
			activity.cardNumber = activity.cardNumberInput.getText().toString().trim();
			// With no position items, positionId keeps its earlier value.
			if(activity.positionItems.size()!=0){
				activity.positionId = (Long) activity.positionItems.get(activity.positionSpinner
						.getSelectedItemPosition()).get("id");
			}
			// A running submit is cancelled before the new task replaces it.
			if(activity.submitTask != null) {
				activity.submitTask.cancel(true);
			}
			activity.submitTask = activity.new SubmitCertificationTask(activity.cardNumber,activity.positionId);
			activity.submitTask.execute();
		} else {
			activity.submitButton.setEnabled(true);
		}
	}

}
