package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

/**
 * Closes the ignore-meeting dialog without starting any task.
 */
class CancelSignupClickListener implements View.OnClickListener {
    final MeetingSignupListener parentListener;

    CancelSignupClickListener(MeetingSignupListener parentListener){
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(View v) {
        if (null != parentListener.activity.meetingDialog) parentListener.activity.meetingDialog.dismiss();
    }
}
