/*
 * Fills the gender field from the gender list dialog, closing the dialog first.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.view.View;
import android.widget.AdapterView;

class Tool1GenderItemClickListener implements AdapterView.OnItemClickListener {
	final RiskScreeningToolActivity activity;
	Tool1GenderItemClickListener(RiskScreeningToolActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.genderDialog.dialog.dismiss();
		// Only position 0 gives 男; any other position, not just 1, gives 女.
		if (position == 0)
			activity.genderInput.setText("男");
		else
			activity.genderInput.setText("女");
	}
}
