/*
 * Records the brain-death radio answer on the step-four activity as 2 for the yes button and 1 for
 * the no button; any other id leaves the field as it was, so an untouched group keeps 0, the
 * unanswered value.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.widget.RadioGroup;

import com.dravonex.android.cdm.R;

class BrainDeathCheckListener implements RadioGroup.OnCheckedChangeListener {
    
    final RiskScreeningTool4Activity activity;
    
    BrainDeathCheckListener(RiskScreeningTool4Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {  
        if (checkedId == R.id.brain_death_yes) {
            activity.brainDeathAnswer = 2;
        } else if (checkedId == R.id.brain_death_no) {
            activity.brainDeathAnswer = 1;
        }
    }
    
}
