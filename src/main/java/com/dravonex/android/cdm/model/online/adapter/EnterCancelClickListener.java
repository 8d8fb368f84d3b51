/*
 * Forwards a cancel tap to EnterListAdapter.cancelListener as (0, timeId); the first argument is
 * always 0.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

class EnterCancelClickListener implements View.OnClickListener {
    final EnterListAdapter adapter;
    final int timeId;

    @Override
    public void onClick(View view) {
        adapter.cancelListener.onResult(0, timeId);
    }

    EnterCancelClickListener(EnterListAdapter adapter, int timeId) {
        this.adapter = adapter;
        this.timeId = timeId;
    }
}
