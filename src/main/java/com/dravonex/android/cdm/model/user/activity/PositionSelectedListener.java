/*
 * Mirrors the position spinner into ChangePersonalInfoActivity's positionId, reading the Long
 * under "id" in the positionData row at the selected index. No exception is caught here, and a
 * cleared selection keeps the old id.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.view.View;
import android.widget.AdapterView;

class PositionSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final ChangePersonalInfoActivity activity;
	
	PositionSelectedListener(ChangePersonalInfoActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The id comes from positionData at positionSpinner's current selection, not from the
		// position argument, and goes into positionId.
		activity.positionId = (Long) (activity.positionData.get(
				activity.positionSpinner.getSelectedItemPosition()).get("id"));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
