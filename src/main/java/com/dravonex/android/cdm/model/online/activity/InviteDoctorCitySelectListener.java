/*
 * Stores the picked city's id and reloads the dependent county and hospital lists.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;
import android.widget.AdapterView;

class InviteDoctorCitySelectListener implements AdapterView.OnItemSelectedListener
{
	
	final InviteDoctorActivity activity;
	
	InviteDoctorCitySelectListener(InviteDoctorActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		activity.cityId = activity.cities.get(position).getId();
		// Both lower levels are cleared before their load tasks start, so entries from the
		// previous city are not shown.
		activity.counties.clear();
		activity.hospitals.clear();
		activity.countyTask = activity.new LoadCountiesTask();
		activity.countyTask.execute();
		activity.hospitalTask = activity.new LoadHospitalsTask();
		activity.hospitalTask.execute();
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}
	
}
