/*
 * Spinner selection handler for RegisterRepresentativeActivity. Choosing a region records that
 * region's id in the activity's regionId field, then starts a new AreaLoadTask through the
 * activity.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.view.View;
import android.widget.AdapterView;

class RegionSelectedListener implements AdapterView.OnItemSelectedListener {
    final RegisterRepresentativeActivity activity;

    RegionSelectedListener(RegisterRepresentativeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // regionId is set before AreaTask is created, so the new task sees the current choice.
        this.activity.regionId = this.activity.regions.get(position).id;
        // A fresh AreaTask is made for each selection, because an AsyncTask instance runs only
        // once.
        this.activity.areaTask = this.activity.new AreaLoadTask();
        // areaTask is replaced without cancelling a load started by an earlier selection, so two
        // loads can overlap when the region changes quickly.
        this.activity.areaTask.execute(new String[0]);
    }

    /**
     * No-op, so regionId keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
