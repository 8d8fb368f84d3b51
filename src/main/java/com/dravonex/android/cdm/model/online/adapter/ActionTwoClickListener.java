package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

/**
 * Reports action code 2 with both stored ints. enrollListener is read when the view is clicked.
 */
class ActionTwoClickListener implements View.OnClickListener {
    final SpeakerEnterAdapter adapter;
    final int first;
    final int second;

    ActionTwoClickListener(SpeakerEnterAdapter adapter, int first, int second) {
        this.adapter = adapter;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View v) {
        adapter.enrollListener.onAction(first, second, 2);
    }
}
