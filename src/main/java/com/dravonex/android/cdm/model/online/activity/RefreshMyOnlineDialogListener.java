package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

/**
 * Despite its name, the listener field holds the SignUpTask. Its activity is used to reload the
 * meeting lists after sign-up.
 */
class RefreshMyOnlineDialogListener implements View.OnClickListener {
    final PersonMyOnlineActivity.SignUpTask listener;

    RefreshMyOnlineDialogListener(PersonMyOnlineActivity.SignUpTask listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.activity.signUpDialog.dismiss();
        // An older load is cancelled so that its result cannot overwrite the fresh one.
        if (listener.activity.loadMeetingListsTask != null) {
            listener.activity.loadMeetingListsTask.cancel(true);
            listener.activity.loadMeetingListsTask = null;
        }
        listener.activity.loadMeetingListsTask = listener.activity.new LoadMeetingListsTask();
        listener.activity.loadMeetingListsTask.execute();
    }
}
