/*
 * Receives a time id and a speaker id through IntPairCallback and asks the user to confirm signing
 * up for that meeting, storing the dialog in the activity's attendDialog so either button can
 * close it.
 */
package com.dravonex.android.cdm.model.online.activity;

import com.dravonex.android.cdm.common.util.DialogUtils;
import com.dravonex.android.cdm.model.online.callback.IntPairCallback;

/**
 * Confirms a sign-up. The dialog is built anew on every call, with this row's ids.
 */
class MeetingSignupWarningListener implements IntPairCallback {
    final PersonMyOnlineActivity activity;

    MeetingSignupWarningListener(PersonMyOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int timeId, int speakerId) {
            // The confirm listener starts the sign-up with these ids; the cancel listener only
            // closes the dialog.
            activity.attendDialog = DialogUtils.showConfirmDialog(activity, "", "本月讲题仅限选择一场与医生在线交流，您是否确认报名该场在线会议？",
                    "确认", "再考虑一下", new ConfirmSignupWarningClickListener(this, timeId, speakerId), new CancelSignupWarningClickListener(this));
        activity.attendDialog.show();
    }
}
