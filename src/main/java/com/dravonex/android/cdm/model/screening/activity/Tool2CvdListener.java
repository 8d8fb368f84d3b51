/*
 * Stores the cvd radio answer on the second form as a code: 2 for yes, 1 for no.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.widget.RadioGroup;

import com.dravonex.android.cdm.R;

class Tool2CvdListener implements RadioGroup.OnCheckedChangeListener {
	final RiskScreeningTool2Activity activity;
	Tool2CvdListener(RiskScreeningTool2Activity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves cvd at its previous value.
		if (checkedId == R.id.cvd_yes) {
			activity.cvd = 2;
		} else if (checkedId == R.id.cvd_no) {
			activity.cvd = 1;
		}
	}

}
