/*
 * Stores the hypertension answer as a code and shows or hides the follow-up blood-pressure
 * sections to match.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.dravonex.android.cdm.R;

class Tool3HbpListener implements RadioGroup.OnCheckedChangeListener {
	final RiskScreeningTool3Activity activity;
	Tool3HbpListener(RiskScreeningTool3Activity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		// Yes (2) shows both the medicine and blood-pressure sections; no (1) hides both.
		if (id == R.id.hbp_yes) {
			activity.hypertension = 2;
			activity.bloodPressureMedicineLayout.setVisibility(View.VISIBLE);
			activity.bloodPressureLayout.setVisibility(View.VISIBLE);
		} else if (id == R.id.hbp_no) {
			activity.hypertension = 1;
			activity.bloodPressureMedicineLayout.setVisibility(View.GONE);
			activity.bloodPressureLayout.setVisibility(View.GONE);
		} else {
			// Any other id gives 3 and shows only the medicine question, keeping the
			// blood-pressure section hidden.
			activity.hypertension = 3;
			activity.bloodPressureMedicineLayout.setVisibility(View.VISIBLE);
			activity.bloodPressureLayout.setVisibility(View.GONE);
		}
	}

}
