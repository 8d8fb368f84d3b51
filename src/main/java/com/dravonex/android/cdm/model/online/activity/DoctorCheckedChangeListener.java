/*
 * Applies a select-all checkbox to the doctor list: each doctor's selected flag is set to the
 * checkbox state, and the adapter is then told to redraw.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.widget.CompoundButton;

class DoctorCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
    final DoctorListActivity activity;

    DoctorCheckedChangeListener(DoctorListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A null or empty list is skipped entirely, and the adapter refresh is skipped with it.
        if(activity.doctors != null && activity.doctors.size() > 0){
            if(isChecked){
                for(int i = 0; i < activity.doctors.size(); i++){
                    activity.doctors.get(i).setSelected(true);
                }
            } else{
                for(int i = 0; i < activity.doctors.size(); i++){
                    activity.doctors.get(i).setSelected(false);
                }
            }
            activity.doctorAdapter.notifyDataSetChanged();

        }
    }
}
