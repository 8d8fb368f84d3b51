/*
 * Collects the selected doctors into a fresh JSON array of id and name objects on the activity. It
 * then starts the invite-sending task, or shows a toast when none is selected.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DoctorListSubmitListener implements View.OnClickListener
{
	
	final DoctorListActivity activity;
	
	DoctorListSubmitListener(DoctorListActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{
		// The array is rebuilt on every click, so doctors deselected since an earlier click never
		// linger.
		this.activity.selectedDoctors=new JSONArray();
		for(int i=0;i<activity.doctors.size();i++)
		{
			if(activity.doctors.get(i).getSelected()==true)
			{
				JSONObject object=new JSONObject();
				try
				{
					object.put("id",activity.doctors.get(i).id);
					object.put("doctorname",activity.doctors.get(i).userName);
					activity.selectedDoctors.put(object);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		if(activity.selectedDoctors.length()>0)
		{
			activity.sendInviteTask = activity.new SendInviteTask();
			activity.sendInviteTask.execute();
		}
		else
		{
			activity.showToast("请选择医生！");
		}
		
	}
	
}
