/*
 * Submits the third screening form. After validate passes, it may refresh preTreatmentHighBp from
 * the typed reading, then hands eight activity fields on hyperlipidemia and hypertension to a new
 * SubmitTask. The whole body sits in one try block, so a parse failure ends with the button
 * enabled again.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.view.View;

class Tool3SubmitClickListener implements View.OnClickListener {
	final RiskScreeningTool3Activity activity;
	Tool3SubmitClickListener(RiskScreeningTool3Activity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.submitButton.setEnabled(false);
			if (!activity.validate()) {
				activity.submitButton.setEnabled(true);
			} else {
				// The typed reading is read only when hypertension is yes, since the input is
				// hidden otherwise.
				if (activity.hypertension == 2) {
					String tempBp = activity.bloodPressureInput.getText()
							.toString().trim();
					// Empty or literal "null" text keeps the previous preTreatmentHighBp.
					if (tempBp != null && !"".equals(tempBp)
							&& !"null".equals(tempBp)) {
						// Non-numeric text such as "12a" makes parseInt throw. That lands in the
						// catch below before any task is built.
						activity.preTreatmentHighBp = Integer.parseInt(tempBp);
					}
				}
				if (activity.submitTask != null) {
					activity.submitTask.cancel(true);
				}
				activity.submitTask = activity.new SubmitTask(activity.hyperlipidemia,
						activity.lipidMedicine, activity.cholesterolLevel,
						activity.hypertension, activity.antihypertensiveMedicine,
						activity.preTreatmentHighBp, activity.preTreatmentLowBp,
						activity.postTreatmentHighBp);
				activity.submitTask.execute();
			}
		} catch (Exception e) {
			// A failure is logged here and no task starts; the button is usable again.
			e.printStackTrace();
			activity.submitButton.setEnabled(true);
		}

	}
}
