package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

class InviteDeleteClickListener implements View.OnClickListener {
    final InviteDoctorAdapter adapter;
    final int position;

    InviteDeleteClickListener(InviteDoctorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Reports 0 first and the stored value second. The adapter stores an invite id in
        // position.
        adapter.deleteListener.onResult(0, position);
    }
}
