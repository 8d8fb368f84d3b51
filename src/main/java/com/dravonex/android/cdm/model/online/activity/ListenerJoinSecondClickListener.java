/*
 * Opens ListenerJoinListActivity with category id 2 in the extra "catid", keeping the intent in
 * the activity's launchIntent field; the first-category listener differs only in passing 1.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;
import android.view.View;

class ListenerJoinSecondClickListener implements View.OnClickListener {
    final SelectedActivity activity;

    ListenerJoinSecondClickListener(SelectedActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.launchIntent = new Intent(activity, ListenerJoinListActivity.class);
        activity.launchIntent.putExtra("catid", 2);
        activity.startActivity(activity.launchIntent);
    }
}
