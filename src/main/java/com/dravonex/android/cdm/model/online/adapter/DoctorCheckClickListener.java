/*
 * Toggles the selected flag of the UserItem captured at bind time whenever its row's checkbox is
 * clicked. This keeps the model in step with the CheckBox, which toggles itself.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

import com.dravonex.android.cdm.model.online.bean.UserItem;

class DoctorCheckClickListener implements View.OnClickListener {
    final DoctorAdapter adapter;
    final UserItem doctor;

    DoctorCheckClickListener(DoctorAdapter adapter, UserItem doctor) {
        this.adapter = adapter;
        this.doctor = doctor;
    }

    @Override
    public void onClick(View v) {
        if (doctor.getSelected()) {
            doctor.setSelected(false);
        } else {
            doctor.setSelected(true);
        }
    }
}
