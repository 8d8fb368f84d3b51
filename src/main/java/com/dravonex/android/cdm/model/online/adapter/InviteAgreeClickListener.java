/*
 * Sends an agree tap to InviteListAdapter.agreeListener as (onlineTimeId, speakerId), both
 * captured from the row when it was bound.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

class InviteAgreeClickListener implements View.OnClickListener {
    final InviteListAdapter adapter;
    final int onlineTimeId;
    final int speakerId;

    @Override
    public void onClick(View view) {
        adapter.agreeListener.onResult(onlineTimeId, speakerId);
    }

    InviteAgreeClickListener(InviteListAdapter adapter, int onlineTimeId, int speakerId) {
        this.adapter = adapter;
        this.onlineTimeId = onlineTimeId;
        this.speakerId = speakerId;
    }
}
