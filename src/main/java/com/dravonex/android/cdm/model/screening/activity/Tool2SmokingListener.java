/*
 * Stores the smoking answer as 1 for no or 2 for yes, the same codes the other yes/no listeners
 * use.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.widget.RadioGroup;

import com.dravonex.android.cdm.R;

class Tool2SmokingListener implements RadioGroup.OnCheckedChangeListener {
	final RiskScreeningTool2Activity activity;
	Tool2SmokingListener(RiskScreeningTool2Activity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Unmatched ids leave smoking as it was.
		if (checkedId == R.id.smoking_no) {
			activity.smoking = 1;
		} else if (checkedId == R.id.smoking_yes) {
			activity.smoking = 2;
		}
	}

}
