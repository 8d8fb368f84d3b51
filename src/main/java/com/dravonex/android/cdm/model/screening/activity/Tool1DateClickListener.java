/*
 * Click handler on RiskScreeningToolActivity. It opens dateDialog preset from the text of
 * currentDateView, after toFullDate has converted that text.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.view.View;

class Tool1DateClickListener implements android.view.View.OnClickListener {
	final RiskScreeningToolActivity activity;
	Tool1DateClickListener(RiskScreeningToolActivity activity){
		this.activity=activity;
	}
	/**
	 * currentDateView is read when the click happens, so the dialog opens at the date last shown
	 * in the field.
	 */
	@Override
	public void onClick(View view) {		
		// The field shows year-month text, so it is widened back to a full date for the dialog's
		// initial value.
		activity.dateDialog.show(activity.toFullDate(activity.currentDateView.getText().toString()));
	}
}
