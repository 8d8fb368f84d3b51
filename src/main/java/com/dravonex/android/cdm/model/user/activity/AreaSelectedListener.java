/*
 * Keeps ChangePersonalInfoActivity's areaId in step with the area spinner by reading the Long
 * stored under "id" in the matching areaData row. No exception is caught here, and clearing the
 * selection leaves areaId as it was.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.view.View;
import android.widget.AdapterView;

class AreaSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final ChangePersonalInfoActivity activity;
	
	AreaSelectedListener(ChangePersonalInfoActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Uses areaSpinner's current selection, not the clicked position, to set areaId.
		activity.areaId = (Long) (activity.areaData.get(
				activity.areaSpinner.getSelectedItemPosition()).get("id"));

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
