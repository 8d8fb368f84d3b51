/*
 * Reacts to province spinner changes by saving the picked province's id on the registration
 * activity, then starting a new city-loading task to refresh the city list.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.view.View;
import android.widget.AdapterView;

class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    final RegisterDoctorActivity activity;

    ProvinceSelectedListener(RegisterDoctorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.activity.provinceId = this.activity.provinces.get(position).id;
        // A new task is made each time because an AsyncTask instance can run only once.
        this.activity.cityTask = this.activity.new LoadCityTask();
        this.activity.cityTask.execute(new String[0]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
