/*
 * Mirrors the first antiplatelet-drug check box into pmOneAnswer on the step-four activity, one of
 * three codes that validateAnswers sums to see whether any drug is ticked.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.widget.CompoundButton;

/**
 * A tick stores code 1; unticking clears it to 0.
 */
class PmOneCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final RiskScreeningTool4Activity activity;
    
    PmOneCheckListener(RiskScreeningTool4Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.pmOneAnswer = isChecked ? 1 : 0;
    }
    
}
