/*
 * Stores whether blood-pressure medicine is taken as antihypertensiveMedicine, 1 for no and 2 for
 * yes.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.widget.RadioGroup;

import com.dravonex.android.cdm.R;

class Tool3BpMedicineListener implements RadioGroup.OnCheckedChangeListener {
	final RiskScreeningTool3Activity activity;
	Tool3BpMedicineListener(RiskScreeningTool3Activity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		// Its group sits in bloodPressureMedicineLayout, which Tool3HbpListener hides when the
		// hypertension answer is no.
		if (id == R.id.bpressure_medicine_no) {
			activity.antihypertensiveMedicine = 1;
		} else if (id == R.id.bpressure_medicine_yes) {
			activity.antihypertensiveMedicine = 2;
		}
	}

}
