/*
 * Cancel button handler for the dialog built by IgnoreInviteListener. It reaches
 * PersonMyOnlineActivity through that listener.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

/**
 * Closes the ignore-meeting dialog without starting any task.
 */
class CancelIgnoreClickListener implements View.OnClickListener {
    final IgnoreInviteListener parentListener;

    CancelIgnoreClickListener(IgnoreInviteListener parentListener){
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(View v) {
        // The null check skips the dismissal if meetingDialog was never set.
        if (null != parentListener.activity.meetingDialog) parentListener.activity.meetingDialog.dismiss();
    }
}
