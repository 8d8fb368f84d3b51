/*
 * Confirm button of the cancel-meeting dialog. It closes that dialog and starts a CancelSignUpTask
 * for the position captured when the dialog was built.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {
    final CancelMeetingListener owner;
    final int position;

    ConfirmCancelListener(CancelMeetingListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.activity.tipDialog != null) {
            owner.activity.tipDialog.dismiss();
        }
        // The new task is stored in the activity's cancelSignUpTask field, replacing any earlier
        // reference there.
        owner.activity.cancelSignUpTask = owner.activity.new CancelSignUpTask(position);
        owner.activity.cancelSignUpTask.execute();
    }
}
