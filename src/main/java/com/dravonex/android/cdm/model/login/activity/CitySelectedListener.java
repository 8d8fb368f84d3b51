/*
 * Reacts to city spinner changes by saving the picked city's id on the registration activity, then
 * starting a new county-loading task so the county list follows the city.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.view.View;
import android.widget.AdapterView;

class CitySelectedListener implements AdapterView.OnItemSelectedListener {
    final RegisterDoctorActivity activity;

    CitySelectedListener(RegisterDoctorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.activity.cityId = this.activity.cities.get(position).id;
        // A new task is made on each selection because an AsyncTask instance can run only once.
        this.activity.countyTask = this.activity.new LoadCountyTask();
        this.activity.countyTask.execute(new String[0]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
