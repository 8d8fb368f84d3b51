/*
 * Stores the menopause answer on the second form as 2 for yes or 1 for no.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.widget.RadioGroup;

import com.dravonex.android.cdm.R;

class Tool2MenopauseListener implements RadioGroup.OnCheckedChangeListener {
	final RiskScreeningTool2Activity activity; 
	Tool2MenopauseListener(RiskScreeningTool2Activity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id, including -1 from a cleared group, keeps the earlier value.
		if (checkedId == R.id.menopause_yes) {
			activity.menopause = 2;
		} else if (checkedId == R.id.menopause_no) {
			activity.menopause = 1;
		}
	}

}
