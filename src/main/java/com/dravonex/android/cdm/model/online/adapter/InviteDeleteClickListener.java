/*
 * Handles a tap on an invite row's delete icon by passing the invite id captured at bind time to
 * the adapter's deleteListener.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

class InviteDeleteClickListener implements View.OnClickListener {
    final InviteDoctorAdapter adapter;
    final int inviteId;

    InviteDeleteClickListener(InviteDoctorAdapter adapter, int inviteId) {
        this.adapter = adapter;
        this.inviteId = inviteId;
    }

    @Override
    public void onClick(View v) {
        // Reports 0 first and the invite id second.
        adapter.deleteListener.onResult(0, inviteId);
    }
}
