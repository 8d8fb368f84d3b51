/*
 * Holds one row's onlineId and timeId and forwards them with action code 0 to SpeakerEnterAdapter.
 * EnrollClickListener, OpenMeetingClickListener and NotStartedClickListener differ only in that
 * code: 0, 1 and 2.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

/**
 * Reports action code 0 with both stored ids to the adapter's enrollListener, which is read at
 * click time.
 */
class EnrollClickListener implements View.OnClickListener {
    final SpeakerEnterAdapter adapter;
    /**
     * Passed first to onAction, with timeId second, in the same order as the constructor.
     */
    final int onlineId;
    final int timeId;

    EnrollClickListener(SpeakerEnterAdapter adapter, int onlineId, int timeId) {
        this.adapter = adapter;
        this.onlineId = onlineId;
        this.timeId = timeId;
    }

    @Override
    public void onClick(View v) {
        // enrollListener is dereferenced without a check, so it must be set before any click
        // arrives.
        adapter.enrollListener.onAction(onlineId, timeId, 0);
    }
}
