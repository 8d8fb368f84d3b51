/*
 * Stores whether lipid medicine is taken as lipidMedicine, 1 for no and 2 for yes.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.widget.RadioGroup;

import com.dravonex.android.cdm.R;

class Tool3LipidMedicineListener implements RadioGroup.OnCheckedChangeListener {
	final RiskScreeningTool3Activity activity;
	Tool3LipidMedicineListener(RiskScreeningTool3Activity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {

		// Its group is in lipidMedicineLayout, which Tool3HyperlipidemiaListener hides when the
		// answer is no.
		if (id == R.id.lipid_medicine_no) {
			activity.lipidMedicine = 1;
		} else if (id == R.id.lipid_medicine_yes) {
			activity.lipidMedicine = 2;
		}
	}

}
