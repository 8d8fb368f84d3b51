/*
 * Reads the four bank-detail fields into the activity and checks each for emptiness in a fixed
 * order. Only when all are filled does it start an enrollment task built from those values and
 * close the dialog.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class BankInfoSubmitListener implements View.OnClickListener
{
	
	final EditText nameEdit;
	final EditText idNumEdit;
	final EditText bankEdit;		
	final EditText bankNumEdit;
	final SpeakerReportDialogClickListener parentListener;
	
	BankInfoSubmitListener(SpeakerReportDialogClickListener parentListener, EditText nameEdit, EditText idNumEdit, EditText bankEdit, EditText bankNumEdit)
	{
		this.parentListener=parentListener;
		this.nameEdit=nameEdit;
		this.idNumEdit=idNumEdit;
		this.bankEdit=bankEdit;
		this.bankNumEdit=bankNumEdit;
		
	}
	
	@Override
	public void onClick(View view)
	{
		// Trimmed text is stored on the activity before validation, so even a rejected attempt
		// overwrites earlier values; input of only spaces becomes empty and fails the check.
		parentListener.activity.name=nameEdit.getText().toString().trim();
		parentListener.activity.idNum=idNumEdit.getText().toString().trim();
		parentListener.activity.bank=bankEdit.getText().toString().trim();
		parentListener.activity.bankNum=bankNumEdit.getText().toString().trim();
		// The order is name, ID number, bank, then card number; only the first empty field gets a
		// toast, and nothing is sent.
		if(TextUtils.isEmpty(parentListener.activity.name)){
			parentListener.activity.showToast("请填写姓名！");
		}else if(TextUtils.isEmpty(parentListener.activity.idNum)){
			parentListener.activity.showToast("请填写身份证号！");
		}else if(TextUtils.isEmpty(parentListener.activity.bank)){
			parentListener.activity.showToast("请填写开户行！");
		}else if(TextUtils.isEmpty(parentListener.activity.bankNum)){
			parentListener.activity.showToast("请填写银行卡号！");
		}else
		{
			parentListener.activity.enrollTask = parentListener.activity.new EnrollTask(parentListener.activity.name, parentListener.activity.idNum, parentListener.activity.bank, parentListener.activity.bankNum);
			parentListener.activity.enrollTask.execute();
			
			if (parentListener.activity.bankDialog != null) 
			{
				parentListener.activity.bankDialog.dismiss();
			}
		}
		
	}
	
}
