package com.dravonex.android.cdm.model.user.activity;

import android.view.View;
import android.widget.AdapterView;

class CitySelectedListener implements AdapterView.OnItemSelectedListener {
	
	final ChangePersonalInfoActivity activity;
	
	CitySelectedListener(ChangePersonalInfoActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		// cityId comes from cityData at citySpinner's selection, and that one id feeds both
		// the county and hospital loads.
		activity.cityId = (Long) (activity.cityData.get(
				activity.citySpinner.getSelectedItemPosition()).get("id"));
		activity.loadCountyTask = activity.new LoadCountyTask(activity.cityId);
		activity.loadCountyTask.execute();
		activity.loadHospitalTask = activity.new LoadHospitalTask(activity.cityId);
		activity.loadHospitalTask.execute();

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
