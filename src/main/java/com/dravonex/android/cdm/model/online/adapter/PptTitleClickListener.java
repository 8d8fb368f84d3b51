/*
 * Reports a title tap to PptSelectAdapter.selectListener as (pptId, 0); pptId is the ppt's id, not
 * its row position.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

class PptTitleClickListener implements View.OnClickListener {
    final PptSelectAdapter adapter;
    final int pptId;

    @Override
    public void onClick(View view) {
        adapter.selectListener.onResult(pptId, 0);
    }

    PptTitleClickListener(PptSelectAdapter adapter, int pptId) {
        this.adapter = adapter;
        this.pptId = pptId;
    }
}
