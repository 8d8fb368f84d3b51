/*
 * Dismisses the activity's disclaimer dialog when one exists, then checks the disclaimer box. A
 * click therefore leaves the box ticked whatever its earlier state.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final RegisterDoctorActivity activity;

    ConfirmClickListener(RegisterDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.disclaimerDialog != null) {
            activity.disclaimerDialog.dismiss();
        }
        activity.disclaimerBox.setChecked(true);
    }
}
