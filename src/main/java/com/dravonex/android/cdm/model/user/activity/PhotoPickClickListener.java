/*
 * Tapping the profile photo opens PersenalDataActivity's photo source dialog.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.view.View;

class PhotoPickClickListener implements View.OnClickListener{

    final PersenalDataActivity activity;
    PhotoPickClickListener(PersenalDataActivity aActivity) {
        activity = aActivity;
    }
    @Override
    public void onClick(View v) {
        activity.showPhotoDialog();
    }
    
}
