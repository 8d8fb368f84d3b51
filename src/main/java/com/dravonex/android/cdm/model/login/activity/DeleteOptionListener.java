package com.dravonex.android.cdm.model.login.activity;

import android.content.DialogInterface;

/**
 * Handles a dialog choice for the image slot at the stored position.
 */
class DeleteOptionListener implements DialogInterface.OnClickListener {
    final RegisterDoctorActivity activity;
    final int position;

    DeleteOptionListener(RegisterDoctorActivity activity, int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only option 0 opens the image picker; any other choice does nothing.
        switch (which) {
            case 0: {
                this.activity.pickImage(this.position);
            }
            default: {
                return;
            }
        }
    }
}
