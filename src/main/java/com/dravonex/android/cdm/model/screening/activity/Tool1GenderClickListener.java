/*
 * Forwards a tap on the gender field to the screening tool activity, which shows its gender picker
 * dialog. The listener keeps no state of its own.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.view.View;

class Tool1GenderClickListener implements View.OnClickListener {
	final RiskScreeningToolActivity activity;
	Tool1GenderClickListener(RiskScreeningToolActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {		
		// Tapping the gender field opens a picker instead of free typing.
		activity.showGenderDialog();
	}

}
