/*
 * Spinner selection handler for RegisterRepresentativeActivity. Each pick records the province id
 * on the activity and launches a new CityLoadTask, the province counterpart of the
 * region-then-area step in RegionSelectedListener.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.view.View;
import android.widget.AdapterView;

class RepresentativeProvinceSelectedListener implements AdapterView.OnItemSelectedListener {

	final RegisterRepresentativeActivity activity;

	RepresentativeProvinceSelectedListener(RegisterRepresentativeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The id taken from provinces goes into provinceId and is set before CityTask starts.
		activity.provinceId = activity.provinces.get(position).id;
		// A fresh CityTask is made for each selection, because an AsyncTask instance runs only
		// once.
		activity.cityTask = activity.new CityLoadTask();
		// cityTask is replaced without cancelling an earlier one, so loads from quick successive
		// picks may run at the same time.
		activity.cityTask.execute(new String[0]);
	}

	/**
	 * No-op, so provinceId keeps its last value.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
