/*
 * Stores the diabetes answer as a code and, within this listener, shows the hypoglycemic question
 * only when the answer is yes.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.dravonex.android.cdm.R;

class Tool2DiabetesListener implements RadioGroup.OnCheckedChangeListener {
	final RiskScreeningTool2Activity activity;
	Tool2DiabetesListener(RiskScreeningTool2Activity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Codes are 2 for yes, 1 for no, and 3 for any other id, including -1 when the group is
		// cleared.
		if (checkedId == R.id.diabetes_yes) {
			activity.diabetes = 2;
			activity.hypoglycemicLayout.setVisibility(View.VISIBLE);
		} else if (checkedId == R.id.diabetes_no) {
			activity.diabetes = 1;
			activity.hypoglycemicLayout.setVisibility(View.GONE);
		} else {
			activity.diabetes = 3;
			activity.hypoglycemicLayout.setVisibility(View.GONE);
		}
	}

}
