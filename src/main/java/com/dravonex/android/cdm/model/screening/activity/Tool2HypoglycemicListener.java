/*
 * Stores the hypoglycemic answer as 2 for yes or 1 for no; its group is shown by
 * Tool2DiabetesListener on a yes to diabetes.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.widget.RadioGroup;

import com.dravonex.android.cdm.R;

class Tool2HypoglycemicListener implements RadioGroup.OnCheckedChangeListener {
	final RiskScreeningTool2Activity activity;
	Tool2HypoglycemicListener(RiskScreeningTool2Activity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Other ids leave hypoglycemic unchanged.
		if (checkedId == R.id.hypoglycemic_yes) {
			activity.hypoglycemic = 2;
		} else if (checkedId == R.id.hypoglycemic_no) {
			activity.hypoglycemic = 1;
		}
	}
}
