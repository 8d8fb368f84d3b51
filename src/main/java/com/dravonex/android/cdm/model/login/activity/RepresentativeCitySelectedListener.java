/*
 * Spinner selection handler for RegisterRepresentativeActivity that keeps the activity's cityId
 * field in step with the selected entry of its cities list.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.view.View;
import android.widget.AdapterView;

class RepresentativeCitySelectedListener implements AdapterView.OnItemSelectedListener {
    final RegisterRepresentativeActivity activity;

    RepresentativeCitySelectedListener(RegisterRepresentativeActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * position is used directly as an index into cities, so that list must hold the same items in
     * the same order as the spinner's adapter.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The id taken from cities at position goes into cityId; nothing is reloaded.
        this.activity.cityId = this.activity.cities.get(position).id;
    }

    /**
     * No-op, so cityId is kept when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
