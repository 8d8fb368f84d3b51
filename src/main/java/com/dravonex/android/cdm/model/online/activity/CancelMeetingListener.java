/*
 * Reacts to a cancel-meeting callback from PersonMyOnlineActivity by showing a confirm dialog
 * whose two buttons are wired to ConfirmCancelListener and KeepMeetingListener.
 */
package com.dravonex.android.cdm.model.online.activity;

import com.dravonex.android.cdm.common.util.DialogUtils;
import com.dravonex.android.cdm.model.online.callback.IntPairCallback;

class CancelMeetingListener implements IntPairCallback {
    final PersonMyOnlineActivity activity;

    CancelMeetingListener(PersonMyOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int groupPosition, int childPosition) {
        // The dialog is kept in tipDialog so either button listener can dismiss it, and
        // childPosition is handed to the confirm side as the list position to cancel.
        activity.tipDialog = DialogUtils.showConfirmDialog(activity, "", "您确认取消会议？", "确认", "再考虑一下",
                new ConfirmCancelListener(this, childPosition),
                new KeepMeetingListener(this));
    }
}
