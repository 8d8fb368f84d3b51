package com.dravonex.android.cdm.model.screening.activity;

import android.widget.CompoundButton;

/**
 * Only a tick writes the field, storing code 1; unticking leaves it as is.
 */
class PmOneCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final RiskScreeningTool4Activity activity;
    
    PmOneCheckListener(RiskScreeningTool4Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            activity.pmOneAnswer = 1;
        }
    }
    
}
