/*
 * Turns the first screening form into a SubmitScreeningTask once the activity's validateInput
 * passes. On the way it hides the keyboard, maps the gender text to a code, rebuilds the date as
 * year and month, and parses the weight and height spinners. Each result is written into an
 * activity field before the task is built, so the task receives exactly the values the activity
 * keeps.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.view.View;

import com.dravonex.android.cdm.common.util.AppUtils;

class Tool1SubmitClickListener implements View.OnClickListener {
	final RiskScreeningToolActivity activity;
	
	Tool1SubmitClickListener(RiskScreeningToolActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
			// Disabled up front and re-enabled only when validation fails, so a rejected form
			// stays usable.
			activity.submitButton.setEnabled(false);
			if (!activity.validateInput())
				activity.submitButton.setEnabled(true);
			else {
				try {
					AppUtils.hideSoftInput(
							activity.inputMethodManager,
							v);
					String genderStr = activity.genderInput
							.getText().toString().trim();
					// Text other than these two leaves gender unchanged.
					if (genderStr.equals("女"))
						activity.gender = 0;
					else if (genderStr.equals("男"))
						activity.gender = 1;
					String dateStr = activity.currentDateView
							.getText().toString().trim();
					// Needs at least two parts separated by '-'; otherwise indexing throws and
					// nothing is submitted.
					String[] dateParts = dateStr.split("-");
					// For text a-b-c, dateText becomes a年b月 and any third part is dropped.
					activity.dateText = dateParts[0] + "年"
							+ dateParts[1] + "月";
					// The text of each spinner item must be an integer. The parsed codes replace
					// the activity's weightCode and heightCode.
					activity.weightCode = Integer
							.parseInt(activity.weightSpinner
									.getSelectedItem().toString());
					activity.heightCode = Integer
							.parseInt(activity.heightSpinner
									.getSelectedItem().toString());
					// A pending submit is cancelled so that only the newest form values are sent.
					if (activity.submitTask != null) {
						activity.submitTask.cancel(true);
					}
					activity.submitTask = activity.new SubmitScreeningTask(
							activity.gender, activity.dateText,
							activity.heightCode, activity.weightCode);
					activity.submitTask.execute();

				} catch (Exception e) {
					// Any split or parse failure is only logged; no task is started.
					e.printStackTrace();
				}

			}
	}
}
