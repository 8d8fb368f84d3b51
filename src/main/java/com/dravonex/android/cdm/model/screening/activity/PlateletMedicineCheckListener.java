/*
 * Records the antiplatelet-medicine radio answer on the step-four activity, yes as 2 and no as 1,
 * and shows the drug layout only after yes.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.dravonex.android.cdm.R;

class PlateletMedicineCheckListener implements RadioGroup.OnCheckedChangeListener {
    
    final RiskScreeningTool4Activity activity;
    
    PlateletMedicineCheckListener(RiskScreeningTool4Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {  
        if (checkedId == R.id.platelet_medicine_yes) {
            activity.plateletMedicineAnswer = 2;
            activity.plateletMedicineLayout.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.platelet_medicine_no) {
            // Switching back to no only hides the layout; pmOneAnswer and the other pm fields keep
            // their values, and validateAnswers checks them only while this answer is 2.
            activity.plateletMedicineAnswer = 1;
            activity.plateletMedicineLayout.setVisibility(View.GONE);
        }
    }
    
}
