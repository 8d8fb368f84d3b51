/*
 * On a province choice, stores its id from provinceData and reloads that province's cities through
 * a new LoadCityTask.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.view.View;
import android.widget.AdapterView;

class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final ChangePersonalInfoActivity activity;
	
	ProvinceSelectedListener(ChangePersonalInfoActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// provinceId comes from provinceData at provinceSpinner's current selection.
		activity.provinceId = (Long) (activity.provinceData.get(
				activity.provinceSpinner.getSelectedItemPosition()).get("id"));
		// Cancelling the earlier city load keeps its onPostExecute from running, so the city list
		// follows only the latest province.
		if (activity.loadCityTask != null) {
			activity.loadCityTask.cancel(true);
		}
		activity.loadCityTask = activity.new LoadCityTask(activity.provinceId);
		activity.loadCityTask.execute();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
