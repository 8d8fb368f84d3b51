/*
 * Holds one row's onlineId and timeId and forwards them with action code 2 to SpeakerEnterAdapter,
 * mirroring EnrollClickListener (code 0) and OpenMeetingClickListener (code 1).
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

/**
 * Reports action code 2 with both stored ids. enrollListener is read when the view is clicked.
 */
class NotStartedClickListener implements View.OnClickListener {
    final SpeakerEnterAdapter adapter;
    /**
     * Passed first to onAction, with timeId second, in the same order as the constructor.
     */
    final int onlineId;
    final int timeId;

    NotStartedClickListener(SpeakerEnterAdapter adapter, int onlineId, int timeId) {
        this.adapter = adapter;
        this.onlineId = onlineId;
        this.timeId = timeId;
    }

    @Override
    public void onClick(View v) {
        // enrollListener is dereferenced without a check, so it must be set before any click
        // arrives.
        adapter.enrollListener.onAction(onlineId, timeId, 2);
    }
}
