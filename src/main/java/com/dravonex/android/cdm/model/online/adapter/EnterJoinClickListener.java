/*
 * Forwards a join tap to EnterListAdapter.enterListener with the row's pptShowUrl, its timeId and
 * a final 0. That 0 is what tells it apart from EnterOpenClickListener's 1.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

class EnterJoinClickListener implements View.OnClickListener {
    final EnterListAdapter adapter;
    final String pptShowUrl;
    final int timeId;

    @Override
    public void onClick(View view) {
        adapter.enterListener.onResult(pptShowUrl, timeId, 0);
    }

    EnterJoinClickListener(EnterListAdapter adapter, String pptShowUrl, int timeId) {
        this.adapter = adapter;
        this.pptShowUrl = pptShowUrl;
        this.timeId = timeId;
    }
}
