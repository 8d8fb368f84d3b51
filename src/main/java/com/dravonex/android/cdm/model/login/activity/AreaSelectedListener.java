/*
 * Records the chosen area's id on RegisterRepresentativeActivity whenever its spinner selection
 * changes.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.view.View;
import android.widget.AdapterView;

class AreaSelectedListener implements AdapterView.OnItemSelectedListener {
    final RegisterRepresentativeActivity activity;

    AreaSelectedListener(RegisterRepresentativeActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * position indexes areas directly, so areas must hold the same items, in the same order, as
     * the adapter.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only records areaId from areas at position; no follow-up load starts here.
        this.activity.areaId = this.activity.areas.get(position).id;
    }

    /**
     * A cleared selection keeps the last areaId.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
