/*
 * Saves the id of the hospital picked in the registration spinner on the activity; unlike province
 * or city selection, it starts no further loading.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.view.View;
import android.widget.AdapterView;

class HospitalSelectedListener implements AdapterView.OnItemSelectedListener {
    final RegisterDoctorActivity activity;

    HospitalSelectedListener(RegisterDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.hospitalId = activity.hospitals.get(position).id;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
