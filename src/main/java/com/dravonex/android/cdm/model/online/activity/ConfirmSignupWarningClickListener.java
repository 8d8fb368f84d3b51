package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

/**
 * The year and month fields hold the position and startMeetingId passed by
 * MeetingSignupWarningListener.
 */
class ConfirmSignupWarningClickListener implements View.OnClickListener{
    final MeetingSignupWarningListener parentListener;
    final int year;
    final int month;

    ConfirmSignupWarningClickListener(MeetingSignupWarningListener parentListener, int year, int month){
        this.year = year;
        this.month = month;
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(View v) {
        if (null != parentListener.activity.attendDialog) parentListener.activity.attendDialog.dismiss();
        // A new SignUpTask is created per click, because an AsyncTask instance can execute only
        // once.
        parentListener.activity.signUpTask = parentListener.activity.new SignUpTask(year, month);
        parentListener.activity.signUpTask.execute();
    }
}
