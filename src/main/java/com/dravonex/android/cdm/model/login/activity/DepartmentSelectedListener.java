/*
 * Saves the department name picked in the registration spinner on the activity, and turns the
 * placeholder entry into an empty string.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.view.View;
import android.widget.AdapterView;

class DepartmentSelectedListener implements AdapterView.OnItemSelectedListener {
    final RegisterDoctorActivity activity;

    DepartmentSelectedListener(RegisterDoctorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the activity's departments list, so the spinner must be filled from
        // that list in the same order.
        this.activity.departmentName = this.activity.departments.get(position).name;
        // “请选择”为占位项，视为未选择
        if (this.activity.departmentName.equals("请选择")) {
            this.activity.departmentName = "";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
