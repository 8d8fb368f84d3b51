/*
 * IntPairCallback for PersonMyOnlineActivity. Given a time id and a speaker id, it builds a
 * confirm dialog. The confirm button runs ConfirmIgnoreClickListener and the cancel button runs
 * CancelIgnoreClickListener; both reach the activity through this listener's activity field.
 */
package com.dravonex.android.cdm.model.online.activity;

import com.dravonex.android.cdm.common.util.DialogUtils;
import com.dravonex.android.cdm.model.online.callback.IntPairCallback;

/**
 * Asks whether to skip signing up for the chosen meeting.
 */
class IgnoreInviteListener implements IntPairCallback {
    /**
     * A new dialog and button listeners are built on every call, so they carry this row's ids.
     */
    final PersonMyOnlineActivity activity;

    IgnoreInviteListener(PersonMyOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int timeId, int speakerId) {
        // The confirm button receives the time and speaker ids passed in here.
            activity.meetingDialog = DialogUtils.showConfirmDialog(activity, "", "本月讲题仅限选择一场与医生在线交流，您是否忽略报名该场在线会议？",
                    "确认", "再考虑一下", new ConfirmIgnoreClickListener(this, timeId, speakerId), new CancelIgnoreClickListener(this));
        // The dialog is stored in meetingDialog before it is shown, so both button listeners can
        // dismiss it through the activity.
        activity.meetingDialog.show();
    }
}
