package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

/**
 * Holds the IgnoreMeetingTask. Closing its dialog reloads the meeting lists so the ignored meeting
 * is reflected.
 */
class RefreshMyMeetingListener implements View.OnClickListener {
    final PersonMyOnlineActivity.IgnoreMeetingTask listener;

    RefreshMyMeetingListener(PersonMyOnlineActivity.IgnoreMeetingTask listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.activity.ignoreDialog.dismiss();
        // The previous load is cancelled so only the new one updates the lists.
        if (listener.activity.loadMeetingListsTask != null) {
            listener.activity.loadMeetingListsTask.cancel(true);
            listener.activity.loadMeetingListsTask = null;
        }
        listener.activity.loadMeetingListsTask = listener.activity.new LoadMeetingListsTask();
        listener.activity.loadMeetingListsTask.execute();
    }
}
