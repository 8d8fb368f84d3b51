/*
 * Keeps hospitalId in ChangePersonalInfoActivity matched to the hospital spinner's selection by
 * reading the "id" entry of the hospitalData row at that position.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.view.View;
import android.widget.AdapterView;

class HospitalSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final ChangePersonalInfoActivity activity;
	
	HospitalSelectedListener(ChangePersonalInfoActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		// hospitalId follows hospitalData at hospitalSpinner's selection; no further load is
		// started.
		activity.hospitalId  = (Long) (activity.hospitalData.get(
				activity.hospitalSpinner.getSelectedItemPosition()).get("id"));

	}

	/**
	 * When the selection is cleared, the last hospitalId is kept.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
