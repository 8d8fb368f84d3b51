/*
 * Stores the chosen county's id and reloads only the hospital list; the province and city choices
 * stay as they are.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;
import android.widget.AdapterView;

class InviteDoctorDistrictSelectListener implements AdapterView.OnItemSelectedListener
{
	
	final InviteDoctorActivity activity;
	
	InviteDoctorDistrictSelectListener(InviteDoctorActivity activity
	   )
	{
		this.activity=activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		activity.countyId = activity.counties.get(position).getId();
		// Hospitals are cleared before the load task starts, so entries from the previous county
		// do not remain.
		activity.hospitals.clear();
		activity.hospitalTask = activity.new LoadHospitalsTask();
		activity.hospitalTask.execute();
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}
	
}
