/*
 * Stores the hyperlipidemia answer as a code and shows or hides the lipid medicine and cholesterol
 * sections to match.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.dravonex.android.cdm.R;

class Tool3HyperlipidemiaListener implements RadioGroup.OnCheckedChangeListener {
	final RiskScreeningTool3Activity activity;
	Tool3HyperlipidemiaListener(RiskScreeningTool3Activity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		// Yes (2) shows both sections; no (1) hides both.
		if (id == R.id.hyperlipidemia_yes) {
			activity.hyperlipidemia = 2;
			activity.lipidMedicineLayout.setVisibility(View.VISIBLE);
			activity.cholesterolLayout.setVisibility(View.VISIBLE);
		} else if (id == R.id.hyperlipidemia_no) {
			activity.hyperlipidemia = 1;
			activity.lipidMedicineLayout.setVisibility(View.GONE);
			activity.cholesterolLayout.setVisibility(View.GONE);
		} else {
			// Any other id, -1 included, gives 3 and shows only the medicine question, leaving
			// cholesterol hidden.
			activity.hyperlipidemia = 3;
			activity.lipidMedicineLayout.setVisibility(View.VISIBLE);
			activity.cholesterolLayout.setVisibility(View.GONE);
		}
	}

}
