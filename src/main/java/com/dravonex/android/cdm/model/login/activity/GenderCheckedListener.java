/*
 * Maps the gender radio group's checked button to the activity's genderId: the girl button sets 2
 * and the boy button sets 1.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.widget.RadioGroup;

class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final RegisterDoctorActivity activity;

    GenderCheckedListener(RegisterDoctorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == this.activity.girlRadio.getId()) {
            this.activity.genderId = 2;
        }
        else if (checkedId == this.activity.boyRadio.getId()) {
            this.activity.genderId = 1;
        }
    }
}
