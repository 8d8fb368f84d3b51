/*
 * Updates ChangePersonalInfoActivity's countyId whenever the county selection changes. The value
 * is the "id" entry of the countyData row at the spinner's selected index. onNothingSelected does
 * nothing.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.view.View;
import android.widget.AdapterView;

class CountySelectedListener implements AdapterView.OnItemSelectedListener {
	
	final ChangePersonalInfoActivity activity;
	
	CountySelectedListener(ChangePersonalInfoActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// If the lookup throws, for example for an index outside countyData, only the trace is
		// printed and countyId keeps its previous value.
		try {
			// The stored value must be a Long; any other type throws ClassCastException, which is
			// caught below.
			activity.countyId = (Long) (activity.countyData.get(
					activity.countySpinner.getSelectedItemPosition()).get("id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
