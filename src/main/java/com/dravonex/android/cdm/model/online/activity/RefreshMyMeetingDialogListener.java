package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

/**
 * Holds the CancelSignUpTask. After the cancellation dialog closes, the enter list is reloaded.
 */
class RefreshMyMeetingDialogListener implements View.OnClickListener {
    final PersonMyOnlineActivity.CancelSignUpTask listener;

    RefreshMyMeetingDialogListener(PersonMyOnlineActivity.CancelSignUpTask listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.activity.cancelSignUpDialog.dismiss();
        // Any earlier load is cancelled, and a new instance is created because an AsyncTask cannot
        // run twice.
        if (null != listener.activity.loadEnterListTask) {
            listener.activity.loadEnterListTask.cancel(true);
            listener.activity.loadEnterListTask = null;
        }
        listener.activity.loadEnterListTask = listener.activity.new LoadEnterListTask();
        listener.activity.loadEnterListTask.execute();
    }
}
