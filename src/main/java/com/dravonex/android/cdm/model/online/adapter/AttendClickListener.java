/*
 * Click handler that passes one attend row's timeId and speakerId, in that order, to
 * AttendListAdapter's listener; it reads that field when the click happens, not when it is built.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

class AttendClickListener implements View.OnClickListener {
    final AttendListAdapter adapter;
    final int timeId;
    final int speakerId;

    @Override
    public void onClick(View view) {
        adapter.listener.onResult(timeId, speakerId);
    }

    AttendClickListener(AttendListAdapter adapter, int timeId, int speakerId) {
        this.adapter = adapter;
        this.timeId = timeId;
        this.speakerId = speakerId;
    }
}
