/*
 * Cancel button of the cancel-meeting dialog. It only dismisses the activity's tipDialog, so the
 * sign-up is kept, and a null dialog is tolerated.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class KeepMeetingListener implements View.OnClickListener {
    final CancelMeetingListener owner;

    KeepMeetingListener(CancelMeetingListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.activity.tipDialog != null) {
            owner.activity.tipDialog.dismiss();
        }
    }
}
