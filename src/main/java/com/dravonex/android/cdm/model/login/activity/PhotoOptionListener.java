/*
 * Dialog item handler for RegisterDoctorActivity: item 0 calls pickImage with the request code
 * given at construction.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.content.DialogInterface;

/**
 * Handles a dialog choice for the image slot of the stored request code.
 */
class PhotoOptionListener implements DialogInterface.OnClickListener {
    final RegisterDoctorActivity activity;
    /**
     * Passed back to pickImage, so each dialog instance picks the image for its own slot.
     */
    final int requestCode;

    PhotoOptionListener(RegisterDoctorActivity activity, int requestCode) {
        super();
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only option 0 opens the image picker; any other choice does nothing.
        switch (which) {
            case 0: {
                // case 0 has no break and falls into default, whose return just ends the method.
                this.activity.pickImage(this.requestCode);
            }
            default: {
                return;
            }
        }
    }
}
