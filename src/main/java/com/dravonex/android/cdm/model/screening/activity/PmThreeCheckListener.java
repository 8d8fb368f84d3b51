package com.dravonex.android.cdm.model.screening.activity;

import android.widget.CompoundButton;

/**
 * Only a tick writes the field, storing code 3; unticking leaves it as is.
 */
class PmThreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final RiskScreeningTool4Activity activity;
    
    PmThreeCheckListener(RiskScreeningTool4Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            activity.pmThreeAnswer = 3;
        }
    }
    
}
