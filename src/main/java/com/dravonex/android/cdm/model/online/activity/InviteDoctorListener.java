/*
 * Callback that opens InviteDoctorActivity for a meeting time, putting the received timeId into
 * the intent.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;

import com.dravonex.android.cdm.model.online.callback.IntPairCallback;

class InviteDoctorListener implements IntPairCallback {
    final PersonMyOnlineActivity activity;

    InviteDoctorListener(PersonMyOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int groupPosition, int timeId) {
        Intent intent = new Intent(activity, InviteDoctorActivity.class);
        // The receiving activity must read this extra as an int under the same "timeid" key.
        intent.putExtra("timeid", timeId);
        activity.startActivity(intent);
    }
}
