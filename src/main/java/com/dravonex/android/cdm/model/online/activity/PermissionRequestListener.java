/*
 * Click handler for ListenerSignupSuccessActivity. It requests location, external-storage write,
 * phone-state, camera and audio-recording permissions through PermissionGen under request code
 * 100, and checks nothing before the request.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.Manifest;
import android.view.View;

import kr.co.namee.permissiongen.PermissionGen;

class PermissionRequestListener implements View.OnClickListener {
    final ListenerSignupSuccessActivity activity;

    PermissionRequestListener(ListenerSignupSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // PermissionGen.with binds the activity as the target, so the result for request code 100
        // comes back to that activity.
        PermissionGen.with(activity)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .request();
    }
}
