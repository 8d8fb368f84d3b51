/*
 * Maps the checked low-pressure option to preTreatmentLowBp on the third form.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.widget.RadioGroup;

import com.dravonex.android.cdm.R;

class Tool3LowPressureListener implements RadioGroup.OnCheckedChangeListener {
	final RiskScreeningTool3Activity activity;
	Tool3LowPressureListener(RiskScreeningTool3Activity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		// Options low_pressure_1 to low_pressure_6 give codes 1 to 6 in order, so checking
		// low_pressure_4 sets 4; any other id leaves the earlier value.
		if (id == R.id.low_pressure_1) {
			activity.preTreatmentLowBp = 1;
		} else if (id == R.id.low_pressure_2) {
			activity.preTreatmentLowBp = 2;
		} else if (id == R.id.low_pressure_3) {
			activity.preTreatmentLowBp = 3;
		} else if (id == R.id.low_pressure_4) {
			activity.preTreatmentLowBp = 4;
		} else if (id == R.id.low_pressure_5) {
			activity.preTreatmentLowBp = 5;
		} else if (id == R.id.low_pressure_6) {
			activity.preTreatmentLowBp = 6;
		}
	}

}
