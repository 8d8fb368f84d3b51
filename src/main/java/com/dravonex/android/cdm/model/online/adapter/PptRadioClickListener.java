/*
 * Makes the radio buttons of PptSelectAdapter act as a single-choice group. On click it marks
 * every position from 0 to getCount()-1 unchecked, then marks its own position checked. It then
 * asks the adapter to rebind so each row reads the new state.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

class PptRadioClickListener implements View.OnClickListener {
    final PptSelectAdapter adapter;
    final int position;

    @Override
    public void onClick(View view) {
        for(int i = 0; i < adapter.getCount(); i++)
            adapter.checkedStates.put(Integer.valueOf(i), Boolean.valueOf(false));

        adapter.checkedStates.put(Integer.valueOf(position), Boolean.valueOf(true));
        adapter.notifyDataSetChanged();
    }

    PptRadioClickListener(PptSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
