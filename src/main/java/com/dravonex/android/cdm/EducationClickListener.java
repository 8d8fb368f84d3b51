/*
 * Opens the education section from the home screen and picks the screen by the stored position
 * flag: 0 opens VideoListActivity, and any other value opens EducationActivity.
 */
package com.dravonex.android.cdm;

import android.content.Intent;
import android.view.View;

import com.dravonex.android.cdm.model.education.activity.EducationActivity;
import com.dravonex.android.cdm.model.education.activity.VideoListActivity;
import com.dravonex.android.cdm.model.login.bean.LoginPrefs;

class EducationClickListener implements View.OnClickListener {
    final MainActivity activity;

    EducationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is read on every click, so a change stored later takes effect without
        // rebuilding the listener.
        if(LoginPrefs.getPositionFlag() == 0){
            Intent intent = new Intent(activity,VideoListActivity.class);
            activity.startActivity(intent);
        }else{
            Intent intent = new Intent(activity, EducationActivity.class);
            activity.startActivity(intent);
        }
    }
}
