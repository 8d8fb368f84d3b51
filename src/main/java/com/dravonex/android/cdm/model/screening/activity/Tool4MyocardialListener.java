package com.dravonex.android.cdm.model.screening.activity;

import android.widget.RadioGroup;

import com.dravonex.android.cdm.R;

class Tool4MyocardialListener implements RadioGroup.OnCheckedChangeListener {
	final RiskScreeningTool4Activity activity;
	Tool4MyocardialListener(RiskScreeningTool4Activity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		// Codes are 2 = yes and 1 = no; the submit listener reads this value when submitting.
		if(id==R.id.myocardial_infarction_yes){
			activity.myocardialInfarctionAnswer=2;
		}else if(id==R.id.myocardial_infarction_no){
			activity.myocardialInfarctionAnswer=1;
		}
	}

}
