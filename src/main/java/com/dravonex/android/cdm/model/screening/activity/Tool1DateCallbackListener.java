/*
 * Writes a date picked in the range dialog, passed through toYearMonth, into whichever view
 * currentDateView points to at that moment.
 */
package com.dravonex.android.cdm.model.screening.activity;

import com.dravonex.android.cdm.common.view.DateRangeDialog;

class Tool1DateCallbackListener implements DateRangeDialog.TextSelectCallback {
	final RiskScreeningToolActivity activity;
	Tool1DateCallbackListener(RiskScreeningToolActivity activity){
		this.activity=activity;
	}
	@Override
	public void onDateSelected(String dateText) {		
		activity.currentDateView.setText(activity.toYearMonth(dateText));
	}

}
