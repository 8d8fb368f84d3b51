/*
 * Handles the confirm button of the sign-up dialog: it closes the dialog, then starts a sign-up
 * task for the time and speaker ids it was built with.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

/**
 * The timeId and speakerId fields hold the two ints passed by MeetingSignupWarningListener.
 */
class ConfirmSignupWarningClickListener implements View.OnClickListener{
    final MeetingSignupWarningListener parentListener;
    final int timeId;
    final int speakerId;

    ConfirmSignupWarningClickListener(MeetingSignupWarningListener parentListener, int timeId, int speakerId){
        this.timeId = timeId;
        this.speakerId = speakerId;
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(View v) {
        if (null != parentListener.activity.attendDialog) parentListener.activity.attendDialog.dismiss();
        // A new SignUpTask is built on every click because an AsyncTask instance can execute only
        // once; it is stored on the activity so other code can reach it.
        parentListener.activity.signUpTask = parentListener.activity.new SignUpTask(timeId, speakerId);
        parentListener.activity.signUpTask.execute();
    }
}
