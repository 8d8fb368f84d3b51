/*
 * Maps the checked cholesterol option to cholesterolLevel on the third form.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.widget.RadioGroup;

import com.dravonex.android.cdm.R;

class Tool3CholesterolListener implements RadioGroup.OnCheckedChangeListener {
	final RiskScreeningTool3Activity activity;
	Tool3CholesterolListener(RiskScreeningTool3Activity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		// Options cholesterol_1 to cholesterol_5 give codes 1 to 5 in order and
		// cholesterol_dont_know gives 6, so checking cholesterol_3 sets 3; any other id keeps the
		// old value.
		if (id == R.id.cholesterol_1) {
			activity.cholesterolLevel = 1;
		} else if (id == R.id.cholesterol_2) {
			activity.cholesterolLevel = 2;
		} else if (id == R.id.cholesterol_3) {
			activity.cholesterolLevel = 3;
		} else if (id == R.id.cholesterol_4) {
			activity.cholesterolLevel = 4;
		} else if (id == R.id.cholesterol_5) {
			activity.cholesterolLevel = 5;
		} else if (id == R.id.cholesterol_dont_know) {
			activity.cholesterolLevel = 6;
		}
	}

}
