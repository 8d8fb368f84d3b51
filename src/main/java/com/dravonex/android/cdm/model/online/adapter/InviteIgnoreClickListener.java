/*
 * Sends an ignore tap to InviteListAdapter.ignoreListener as (onlineTimeId, speakerId), both
 * captured from the row when it was bound.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

class InviteIgnoreClickListener implements View.OnClickListener {
    final InviteListAdapter adapter;
    final int onlineTimeId;
    final int speakerId;

    @Override
    public void onClick(View view) {
        adapter.ignoreListener.onResult(onlineTimeId, speakerId);
    }

    InviteIgnoreClickListener(InviteListAdapter adapter, int onlineTimeId, int speakerId) {
        this.adapter = adapter;
        this.onlineTimeId = onlineTimeId;
        this.speakerId = speakerId;
    }
}
