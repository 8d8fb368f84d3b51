/*
 * Holds one row's onlineId and timeId and forwards them with action code 1 to SpeakerEnterAdapter,
 * mirroring EnrollClickListener (code 0) and NotStartedClickListener (code 2).
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

/**
 * Reports action code 1 with both stored ids. enrollListener is looked up on each click.
 */
class OpenMeetingClickListener implements View.OnClickListener {
    final SpeakerEnterAdapter adapter;
    /**
     * Passed first to onAction, with timeId second, in the same order as the constructor.
     */
    final int onlineId;
    final int timeId;

    OpenMeetingClickListener(SpeakerEnterAdapter adapter, int onlineId, int timeId) {
        this.adapter = adapter;
        this.onlineId = onlineId;
        this.timeId = timeId;
    }

    @Override
    public void onClick(View v) {
        // enrollListener is dereferenced without a check, so it must be set before any click
        // arrives.
        adapter.enrollListener.onAction(onlineId, timeId, 1);
    }
}
