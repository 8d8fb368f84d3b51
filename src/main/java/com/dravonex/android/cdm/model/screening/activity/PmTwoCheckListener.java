/*
 * Mirrors the second drug check box into pmTwoAnswer; since every tick code is positive, a sum of
 * zero in validateAnswers means no box is ticked.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.widget.CompoundButton;

/**
 * A tick stores code 2; unticking clears it to 0.
 */
class PmTwoCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final RiskScreeningTool4Activity activity;
    
    PmTwoCheckListener(RiskScreeningTool4Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.pmTwoAnswer = isChecked ? 2 : 0;
    }
    
}
