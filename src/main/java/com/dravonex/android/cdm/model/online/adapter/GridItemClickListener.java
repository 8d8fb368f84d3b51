/*
 * Handles a tap inside one session's speaker grid and reports (outer list position, tapped grid
 * position) to OnlineListAdapter.listener. With both indexes, the callback can find the session
 * and then the speaker.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final OnlineListAdapter adapter;
    final int position;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int subPosition, long id) {
        adapter.listener.onResult(position, subPosition);
    }

    GridItemClickListener(OnlineListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
