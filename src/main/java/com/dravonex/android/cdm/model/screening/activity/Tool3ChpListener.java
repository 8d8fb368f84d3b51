/*
 * Stores the chp answer as postTreatmentHighBp: chp_1 gives 1 and chp_2 gives 2.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.widget.RadioGroup;

import com.dravonex.android.cdm.R;

class Tool3ChpListener implements RadioGroup.OnCheckedChangeListener {
	final RiskScreeningTool3Activity activity;
	
	Tool3ChpListener(RiskScreeningTool3Activity activity){
		this.activity=activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		// Any other id, such as -1 from a cleared group, leaves the value as it was.
		if (id == R.id.chp_1) {
			activity.postTreatmentHighBp = 1;
		} else if (id == R.id.chp_2) {
			activity.postTreatmentHighBp = 2;
		}
	}

}
