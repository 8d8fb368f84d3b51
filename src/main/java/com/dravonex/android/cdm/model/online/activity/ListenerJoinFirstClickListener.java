/*
 * Opens ListenerJoinListActivity with category id 1 in the extra "catid", keeping the intent in
 * the activity's launchIntent field; the second-category listener differs only in passing 2.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;
import android.view.View;

class ListenerJoinFirstClickListener implements View.OnClickListener {
    final SelectedActivity activity;

    ListenerJoinFirstClickListener(SelectedActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.launchIntent = new Intent(activity, ListenerJoinListActivity.class);
        activity.launchIntent.putExtra("catid", 1);
        activity.startActivity(activity.launchIntent);
    }
}
