package com.dravonex.android.cdm;

import android.content.Intent;
import android.view.View;

import com.dravonex.android.cdm.model.user.activity.PersenalCenterActivity;

class PersonalCenterClickListener implements View.OnClickListener {
    final MainActivity activity;

    PersonalCenterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // context2 is assigned in MainActivity.onCreate before setListeners runs, so it is set
        // here.
        Intent intent = new Intent(activity.context2, PersenalCenterActivity.class);
        activity.startActivity(intent);
    }
}
