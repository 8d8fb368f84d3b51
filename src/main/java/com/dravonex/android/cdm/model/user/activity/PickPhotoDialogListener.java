/*
 * Handles the photo source dialog: item 0, the only entry showPhotoDialog adds, starts the gallery
 * picker; other values do nothing.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.content.DialogInterface;

class PickPhotoDialogListener implements DialogInterface.OnClickListener{

    final PersenalDataActivity activity;
    PickPhotoDialogListener(PersenalDataActivity aActivity) {
        activity = aActivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            activity.pickPhoto();
            break;
        default:
            break;
        }
    }

}
