package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

/**
 * Reports action code 1 with both stored ints. enrollListener is looked up on each click.
 */
class ActionOneClickListener implements View.OnClickListener {
    final SpeakerEnterAdapter adapter;
    final int first;
    final int second;

    ActionOneClickListener(SpeakerEnterAdapter adapter, int first, int second) {
        this.adapter = adapter;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View v) {
        adapter.enrollListener.onAction(first, second, 1);
    }
}
