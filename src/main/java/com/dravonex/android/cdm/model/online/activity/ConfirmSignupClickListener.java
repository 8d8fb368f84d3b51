package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

/**
 * The year and month fields hold the two ints given by MeetingSignupListener, its position and
 * startMeetingId.
 */
class ConfirmSignupClickListener implements View.OnClickListener {
    final MeetingSignupListener parentListener;
    final int year;
    final int month;

    ConfirmSignupClickListener(MeetingSignupListener parentListener, int year, int month){
        this.parentListener = parentListener;
        this.year = year;
        this.month = month;
    }

    @Override
    public void onClick(View v) {
        if (null != parentListener.activity.meetingDialog) parentListener.activity.meetingDialog.dismiss();
        // Creates a fresh task on each click, because an AsyncTask instance can execute only once.
        parentListener.activity.ignoreTask = parentListener.activity.new IgnoreMeetingTask(year, month);
        parentListener.activity.ignoreTask.execute();
    }
}
