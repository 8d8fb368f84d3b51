/*
 * Callback that reports a meeting's PPT URL, id and state to PersonMyOnlineActivity. A state of 0
 * shows a not-started toast. Any other state stores the URL and id on the activity and requests
 * location, storage, phone-state, camera and microphone permissions with request code 100.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.Manifest;

import kr.co.namee.permissiongen.PermissionGen;

import com.dravonex.android.cdm.model.online.callback.StringIntCallback;

class MeetingStateListener implements StringIntCallback {
    final PersonMyOnlineActivity activity;

    MeetingStateListener(PersonMyOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String pptUrl, int meetingId, int state) {
        if (state == 0) {
            activity.showToast("会议未开始!");
        } else {
            // These values are saved on the activity before the request, because the request
            // itself carries only the code and the permission list.
            activity.pptUrl = pptUrl;
            activity.pendingId = meetingId;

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
}
