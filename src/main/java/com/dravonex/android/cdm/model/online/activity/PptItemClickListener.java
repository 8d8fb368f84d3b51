/*
 * Opens LookPPTActivity for a courseware item picked in SelectedPptActivity, passing the first
 * callback value as the extra "iPptId".
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;

import com.dravonex.android.cdm.model.online.callback.IntPairCallback;

class PptItemClickListener implements IntPairCallback {
    final SelectedPptActivity activity;

    PptItemClickListener(SelectedPptActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(int pptId, int catId) {
        Intent intent = new Intent(activity,LookPPTActivity.class);
        intent.putExtra("iPptId", pptId);
        activity.startActivity(intent);
    }
}
