package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

/**
 * Reports action code 0 with both stored ints to the adapter's enrollListener, which is read at
 * click time.
 */
class ActionOffClickListener implements View.OnClickListener {
    final SpeakerEnterAdapter adapter;
    final int first;
    final int second;

    ActionOffClickListener(SpeakerEnterAdapter adapter, int first, int second) {
        this.adapter = adapter;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View v) {
        adapter.enrollListener.onAction(first, second, 0);
    }
}
