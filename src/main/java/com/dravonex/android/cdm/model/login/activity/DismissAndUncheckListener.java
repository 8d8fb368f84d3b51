/*
 * Click handler that closes the disclaimer dialog, if one exists, and unchecks the disclaimer box,
 * so closing the dialog this way leaves the disclaimer unaccepted.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.view.View;

class DismissAndUncheckListener implements View.OnClickListener {
    final RegisterDoctorActivity activity;

    DismissAndUncheckListener(RegisterDoctorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.disclaimerDialog != null) {
            this.activity.disclaimerDialog.dismiss();
        }

        this.activity.disclaimerBox.setChecked(false);
    }
}
