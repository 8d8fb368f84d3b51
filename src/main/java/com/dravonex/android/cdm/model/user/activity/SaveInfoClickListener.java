/*
 * Handles the save button of ChangePersonalInfoActivity: once validateInput passes, it copies five
 * trimmed text fields and the ids chosen in eight spinners into the activity, then sends them all
 * in one SubmitTask.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.view.View;

class SaveInfoClickListener implements View.OnClickListener {
	
	final ChangePersonalInfoActivity activity;
	
	SaveInfoClickListener(ChangePersonalInfoActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View v) {
		// Disabled before validation to block repeat taps; it is re-enabled here when validation
		// fails, else by the reply.
		activity.submitButton.setEnabled(false);
		if (activity.validateInput()) {
			// Text values are trimmed, so surrounding spaces are never sent.
			activity.mobile = activity.mobileEt.getText().toString().trim();
			activity.address = activity.addressEt.getText().toString().trim();
			activity.email = activity.emailEt.getText().toString().trim();
			activity.companyName = activity.companyEt.getText().toString().trim();
			activity.position = activity.positionEt.getText().toString().trim();
			// Each id is read only when its data list is not empty, because an empty spinner
			// reports position -1 and get(-1) would throw; with an empty list the id keeps its
			// earlier value.
			if(activity.areaData.size()!=0){
				activity.areaId = (Long) (activity.areaData.get(activity.areaSpinner
						.getSelectedItemPosition()).get("id"));
			}
			if(activity.regionData.size()!=0){
				activity.regionId = (Long) (activity.regionData.get(activity.regionSpinner
						.getSelectedItemPosition()).get("id"));
			}
			// provinceId and cityId are also set by their selection listeners; reading them again
			// here takes the selection at save time.
			if(activity.provinceData.size()!=0){
				activity.provinceId = (Long) (activity.provinceData.get(activity.provinceSpinner
						.getSelectedItemPosition()).get("id"));
			}
			if(activity.positionData.size()!=0){
				activity.positionId = (Long) (activity.positionData.get(activity.positionSpinner
						.getSelectedItemPosition()).get("id"));
			}
			if(activity.hospitalData.size()!=0){
				activity.hospitalId = (Long) (activity.hospitalData.get(activity.hospitalSpinner
						.getSelectedItemPosition()).get("id"));
			}
			if(activity.departmentData.size()!=0){
				activity.departmentId = (Long) (activity.departmentData.get(activity.departmentSpinner
						.getSelectedItemPosition()).get("id"));
			}
			if(activity.cityData.size()!=0){
				activity.cityId = (Long) (activity.cityData.get(activity.citySpinner
						.getSelectedItemPosition()).get("id"));
			}
			if(activity.countyData.size()!=0){
				activity.countyId = (Long) (activity.countyData.get(activity.countySpinner
						.getSelectedItemPosition()).get("id"));
			}
			// An earlier submit that is still running is cancelled, so submitTask then holds only
			// the latest SubmitTask.
			if (activity.submitTask != null) {
				activity.submitTask.cancel(true);
			}
			activity.submitTask = activity.new SubmitTask(activity.mobile,activity.email,activity.address,
					activity.positionId,activity.position,activity.provinceId,
					activity.cityId,activity.countyId,activity.hospitalId,
					activity.companyName,activity.regionId,activity.areaId,activity.departmentId);
			activity.submitTask.execute();
		} else {
			activity.submitButton.setEnabled(true);
		}

	}

}
