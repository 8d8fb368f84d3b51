/*
 * Handles a region choice on ChangePersonalInfoActivity. It stores the chosen row's Long "id" as
 * regionId, then starts a LoadAreaTask built with that id. Only the newest task is kept in
 * loadAreaTask, and onNothingSelected does nothing.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.view.View;
import android.widget.AdapterView;

class RegionSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final ChangePersonalInfoActivity activity;
	
	RegionSelectedListener(ChangePersonalInfoActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		// regionId comes from regionData at regionSpinner's selection and drives the area load.
		activity.regionId  = (Long) (activity.regionData.get(
				activity.regionSpinner.getSelectedItemPosition()).get("id"));
		// An earlier area load is cancelled so its result cannot overwrite the new one.
		if(activity.loadAreaTask != null) {
			activity.loadAreaTask.cancel(true);
		}
		activity.loadAreaTask = activity.new LoadAreaTask(activity.regionId);
		activity.loadAreaTask.execute();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
