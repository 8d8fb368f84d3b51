/*
 * Spinner selection handler for RegisterDoctorActivity. Each selection overwrites the activity's
 * shared positionName field with the name of the matching entry in its positions list, and turns
 * the placeholder entry into an empty string.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps positionName in step with the selected entry of positions.
 */
class PositionSelectedListener implements AdapterView.OnItemSelectedListener {
    final RegisterDoctorActivity activity;

    PositionSelectedListener(RegisterDoctorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes positions, so that list must stay in the spinner adapter's order.
        this.activity.positionName = this.activity.positions.get(position).name;
        // “请选择”为占位项，视为未选择
        if (this.activity.positionName.equals("请选择")) {
            // The placeholder is stored as an empty string, so it reads the same as having picked
            // nothing.
            this.activity.positionName = "";
        }
    }

    /**
     * Nothing is cleared here, so positionName keeps its last value when the selection goes away.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
