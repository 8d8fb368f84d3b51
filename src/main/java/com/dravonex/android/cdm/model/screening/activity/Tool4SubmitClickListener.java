/*
 * Submits the fourth screening form. validateAnswers gates the tap, and the three drug answers are
 * copied into antiplateletDrugs only when plateletMedicineAnswer is 2. A new SubmitResultTask then
 * receives the four answers plus that array.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.view.View;

class Tool4SubmitClickListener implements View.OnClickListener {
	final RiskScreeningTool4Activity activity;
	Tool4SubmitClickListener(RiskScreeningTool4Activity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// Disabled before validation so a double tap can't start two submits; re-enabled when
		// validation fails or the reply arrives.
		activity.submitButton.setEnabled(false);
		if (!activity.validateAnswers()) {
			activity.submitButton.setEnabled(true);
		} else {
			// 2 means yes; only then are the three drug answers copied into the shared array.
			if (activity.plateletMedicineAnswer == 2) {
				// yes
				activity.antiplateletDrugs[0] = activity.pmOneAnswer;
				activity.antiplateletDrugs[1] = activity.pmTwoAnswer;
				activity.antiplateletDrugs[2] = activity.pmThreeAnswer;
			}
			// An earlier submit is cancelled so only the newest answers are sent.
			if (activity.submitTask != null) {
				activity.submitTask.cancel(true);
			}
			// When the platelet answer is not 2, this listener writes no entries, and the array is
			// sent with whatever it already held.
			activity.submitTask = activity.new SubmitResultTask(activity.myocardialInfarctionAnswer,
					activity.brainDeathAnswer, activity.stomachDiseaseAnswer,
					activity.plateletMedicineAnswer, activity.antiplateletDrugs);
			activity.submitTask.execute();
		}
	}

}
