/*
 * Callback that records a chosen meeting id and user id on PersonMyOnlineActivity, then requests
 * location, storage, phone-state, camera and microphone permissions. It uses request code 101,
 * while MeetingStateListener on the same activity uses 100, so the activity can tell the two
 * results apart.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.Manifest;

import kr.co.namee.permissiongen.PermissionGen;

import com.dravonex.android.cdm.model.online.callback.IntPairCallback;

class SlotSelectListener implements IntPairCallback {
    final PersonMyOnlineActivity activity;

    SlotSelectListener(PersonMyOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int meetingId, int userId) {
        // Both ids are stored on the activity before the request, because the request carries only
        // the code and the permission list.
        activity.meetingId = meetingId;
        activity.userId = userId;

        PermissionGen.with(activity)
                .addRequestCode(101)
                .permissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .request();
    }
}
