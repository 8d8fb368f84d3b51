/*
 * Copies the disclaimer check box into RegisterDoctorActivity.greedWithDisclaimer, with 2 when it
 * is checked and 1 when it is not.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.widget.CompoundButton;

class DisclaimerCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterDoctorActivity activity;

    DisclaimerCheckListener(RegisterDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a change sets the field; before the first change its value comes from the activity.
        if (isChecked) {
            activity.greedWithDisclaimer = 2;
        } else {
            activity.greedWithDisclaimer = 1;
        }
    }
}
