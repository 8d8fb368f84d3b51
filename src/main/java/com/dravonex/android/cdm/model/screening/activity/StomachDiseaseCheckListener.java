/*
 * Records the stomach-disease radio answer on the step-four activity, storing 2 for yes and 1 for
 * no; any other id leaves the field unchanged, and a 0 there makes validateAnswers report the
 * question unanswered.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.widget.RadioGroup;

import com.dravonex.android.cdm.R;

class StomachDiseaseCheckListener implements RadioGroup.OnCheckedChangeListener {
    
    final RiskScreeningTool4Activity activity;
    
    StomachDiseaseCheckListener(RiskScreeningTool4Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {  
        if (checkedId == R.id.stomach_disease_yes) {
            activity.stomachDiseaseAnswer = 2;
        } else if (checkedId == R.id.stomach_disease_no) {
            activity.stomachDiseaseAnswer = 1;
        }
    }
    
}
