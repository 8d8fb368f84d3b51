/*
 * Like EnterJoinClickListener, but passes 1 as the last argument, so the shared enterListener can
 * tell an open tap from a join tap.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

class EnterOpenClickListener implements View.OnClickListener {
    final EnterListAdapter adapter;
    final String pptShowUrl;
    final int timeId;

    @Override
    public void onClick(View view) {
        adapter.enterListener.onResult(pptShowUrl, timeId, 1);
    }

    EnterOpenClickListener(EnterListAdapter adapter, String pptShowUrl, int timeId) {
        this.adapter = adapter;
        this.pptShowUrl = pptShowUrl;
        this.timeId = timeId;
    }
}
