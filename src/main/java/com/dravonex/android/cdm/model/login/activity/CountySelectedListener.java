/*
 * On each county choice in RegisterDoctorActivity, stores the county id and starts loading
 * hospitals.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.view.View;
import android.widget.AdapterView;

class CountySelectedListener implements AdapterView.OnItemSelectedListener {
    final RegisterDoctorActivity activity;

    CountySelectedListener(RegisterDoctorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Set before the task is built and started, so the new id is in place when the load
        // begins.
        this.activity.countyId = this.activity.counties.get(position).id;
        // A new HospitalTask is built for each selection, because an AsyncTask instance runs only
        // once.
        this.activity.hospitalTask = this.activity.new LoadHospitalTask();
        this.activity.hospitalTask.execute(new String[0]);
    }

    /**
     * A cleared selection keeps the last county and starts no load.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
