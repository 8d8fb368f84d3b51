/*
 * Records the id of the hospital picked in the spinner. The next-step handler on the same activity
 * reads hospitalId to decide whether a hospital was chosen.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;
import android.widget.AdapterView;

class InviteDoctorHospitalSelectListener implements AdapterView.OnItemSelectedListener
{
	
	final InviteDoctorActivity activity;
	
	InviteDoctorHospitalSelectListener(InviteDoctorActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		activity.hospitalId = activity.hospitals.get(position).getId();
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}
	
}
