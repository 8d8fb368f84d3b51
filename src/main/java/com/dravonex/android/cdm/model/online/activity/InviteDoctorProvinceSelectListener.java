package com.dravonex.android.cdm.model.online.activity;

import android.view.View;
import android.widget.AdapterView;

class InviteDoctorProvinceSelectListener implements AdapterView.OnItemSelectedListener
{
	
	final InviteDoctorActivity activity;
	
	InviteDoctorProvinceSelectListener(InviteDoctorActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// A new province invalidates every level below it, so cities, counties and hospitals are
		// cleared before cities reload, and their ids go back to the placeholder 1.
		activity.provinceId = activity.provinces.get(position).getId();
		activity.cityId = activity.countyId = activity.hospitalId = 1;
		activity.cities.clear();
		activity.counties.clear();
		activity.hospitals.clear();
		activity.cityTask = activity.new LoadCitiesTask();
		activity.cityTask.execute();
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}
	
}
