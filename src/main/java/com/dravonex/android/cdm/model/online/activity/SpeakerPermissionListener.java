/*
 * Routes an action on a lecture row by its status. It records the lecture and speaker ids on the
 * activity. It then either runs an enrollment check, shows a not-started toast, or requests
 * location, storage, phone-state, camera and audio permissions.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.Manifest;

import com.dravonex.android.cdm.model.online.callback.IntTripleCallback;

import kr.co.namee.permissiongen.PermissionGen;

class SpeakerPermissionListener implements IntTripleCallback {
    final SpeakerEnterListActivity activity;

    SpeakerPermissionListener(SpeakerEnterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int lectureId, int speakerId, int status) {
        // The ids are stored before branching so that code running later, such as CheckEnrollTask,
        // can read them.
        activity.lectureId = lectureId;
        activity.speakerId = speakerId;
        if (status == 0) {
            activity.checkTask = activity.new CheckEnrollTask();
            activity.checkTask.execute();

        } else if (status == 2) {
            activity.showToast("会议未开始!");
        } else if (status == 1) {
            // Request code 100 tags this permission request; a status other than 0, 1 or 2 does
            // nothing.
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
