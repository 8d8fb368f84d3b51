/*
 * Radio group handler for RegisterRepresentativeActivity that writes a numeric gender code into
 * the activity's gender field. It picks the code by comparing the checked id with the ids of
 * girlRadio and boyRadio.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.widget.RadioGroup;

class RepresentativeGenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final RegisterRepresentativeActivity activity;

    RepresentativeGenderCheckedListener(RegisterRepresentativeActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Girl maps to gender 2 and boy to 1; any other id leaves gender unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // When the check is cleared, RadioGroup passes -1, which matches neither button.
        if (checkedId == this.activity.girlRadio.getId()) {
            this.activity.gender = 2;
        }
        else if (checkedId == this.activity.boyRadio.getId()) {
            this.activity.gender = 1;
        }
    }
}
