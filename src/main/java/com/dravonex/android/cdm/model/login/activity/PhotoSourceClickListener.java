/*
 * Dialog item handler for RegisterRepresentativeActivity: item 0 calls pickImage, which takes no
 * request code.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.content.DialogInterface;

/**
 * Dialog choice handler; only option 0 opens the image picker.
 */
class PhotoSourceClickListener implements DialogInterface.OnClickListener {
    final RegisterRepresentativeActivity activity;

    PhotoSourceClickListener(RegisterRepresentativeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any choice other than 0 returns without side effects.
        switch (which) {
            case 0: {
                // After pickImage the code falls through into default, and the return there has no
                // further effect.
                this.activity.pickImage();
            }
            default: {
                return;
            }
        }
    }
}
