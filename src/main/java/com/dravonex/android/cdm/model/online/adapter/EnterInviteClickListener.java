/*
 * Forwards an invite tap to EnterListAdapter.inviteListener as (0, timeId); the first argument is
 * always 0.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

class EnterInviteClickListener implements View.OnClickListener {
    final EnterListAdapter adapter;
    final int timeId;

    @Override
    public void onClick(View view) {
        adapter.inviteListener.onResult(0, timeId);
    }

    EnterInviteClickListener(EnterListAdapter adapter, int timeId) {
        this.adapter = adapter;
        this.timeId = timeId;
    }
}
