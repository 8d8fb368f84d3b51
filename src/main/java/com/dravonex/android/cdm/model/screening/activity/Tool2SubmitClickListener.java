/*
 * Submits the second screening form. Once the activity's validate passes, its five stored answers
 * (smoking, menopause, cvd, diabetes, hypoglycemic) go to a new SubmitTask held in submitTask. The
 * answers are read from activity fields at tap time, and no view is read here.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.view.View;

class Tool2SubmitClickListener implements View.OnClickListener {
	final RiskScreeningTool2Activity activity; 
	Tool2SubmitClickListener(RiskScreeningTool2Activity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// Disabled during validation and re-enabled only on failure, so a valid submit isn't sent
		// twice.
		activity.submitButton.setEnabled(false);
		if (!activity.validate()) {
			activity.submitButton.setEnabled(true);
		} else {
			// An earlier submit is cancelled so the result reflects the newest answers.
			if (activity.submitTask != null) {
				activity.submitTask.cancel(true);
			}
			activity.submitTask = activity.new SubmitTask(activity.smoking,
					activity.menopause, activity.cvd, activity.diabetes,
					activity.hypoglycemic);
			activity.submitTask.execute();
		}
	}
}
