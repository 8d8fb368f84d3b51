/*
 * Bound to one picker by index: each selection parses the item text, e.g. "07" into 7, and stores
 * it in the dialog's values.
 */
package com.dravonex.android.cdm.common.view;

/**
 * Keeps one picker's value in the dialog; year and month refill the days.
 */
class DateFieldListener implements DatePickerView.OnDateSelectedListener {

	final DateRangeDialog dialog;
	final int field;

	DateFieldListener(DateRangeDialog dialog, int field) {
		this.dialog = dialog;
		this.field = field;
	}

	@Override
	public void onDateSelected(String value) {

		dialog.values[field] = Integer.parseInt(value);
		if (field < 2) {
			dialog.fillDays();
		}
	}
}
