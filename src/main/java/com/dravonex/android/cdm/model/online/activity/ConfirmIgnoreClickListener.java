/*
 * Confirm button handler for the dialog built by IgnoreInviteListener. It closes meetingDialog on
 * PersonMyOnlineActivity, then starts an IgnoreMeetingTask. That task is built from the timeId and
 * speakerId stored for the row when the dialog was made.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

/**
 * The timeId and speakerId fields hold the two ints given by IgnoreInviteListener.
 */
class ConfirmIgnoreClickListener implements View.OnClickListener {
    final IgnoreInviteListener parentListener;
    final int timeId;
    final int speakerId;

    ConfirmIgnoreClickListener(IgnoreInviteListener parentListener, int timeId, int speakerId){
        this.parentListener = parentListener;
        this.timeId = timeId;
        this.speakerId = speakerId;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the task starts; the null check skips this step if
        // meetingDialog is unset.
        if (null != parentListener.activity.meetingDialog) parentListener.activity.meetingDialog.dismiss();
        // Creates a fresh task on each click, because an AsyncTask instance can execute only once.
        parentListener.activity.ignoreTask = parentListener.activity.new IgnoreMeetingTask(timeId, speakerId);
        // ignoreTask is overwritten, so a task from an earlier click keeps running but is no
        // longer held by the activity.
        parentListener.activity.ignoreTask.execute();
    }
}
