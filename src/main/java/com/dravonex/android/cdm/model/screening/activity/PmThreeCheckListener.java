/*
 * Mirrors the third drug check box into pmThreeAnswer, so a tick here alone gives validateAnswers
 * a sum of 3 and satisfies its drug check.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.widget.CompoundButton;

/**
 * A tick stores code 3; unticking clears it to 0.
 */
class PmThreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final RiskScreeningTool4Activity activity;
    
    PmThreeCheckListener(RiskScreeningTool4Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.pmThreeAnswer = isChecked ? 3 : 0;
    }
    
}
