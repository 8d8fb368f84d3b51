/*
 * Handles the change-password button: once validateInput passes, it copies the three trimmed
 * fields into the activity and starts a ChangePasswordTask with them, keeping that task in
 * changePwdTask.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.view.View;

class ChangePwdClickListener implements View.OnClickListener {
	
	final ChangePwdActivity activity;
	
	ChangePwdClickListener(ChangePwdActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View v) {
		// Disabled during validation; re-enabled here when validation fails, else by the reply.
		activity.changeButton.setEnabled(false);
		if(activity.validateInput()){
			// Each value is trimmed, so an input of " abc " is stored and sent as "abc".
			activity.oldPassword = activity.oldPwdInput.getText().toString().trim();
			activity.newPassword = activity.newPwdInput.getText().toString().trim();
			activity.confirmPassword = activity.confirmPwdInput.getText().toString().trim();
			activity.changePwdTask = activity.new ChangePasswordTask(activity.oldPassword,activity.newPassword,activity.confirmPassword);
			activity.changePwdTask.execute();
		}else{
			activity.changeButton.setEnabled(true);
		}
		
	}

}
