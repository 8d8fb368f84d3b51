/*
 * Opens SpeakerEnterListActivity for the courseware checked in SelectedPptActivity's adapter,
 * passing its id as "iPptId" and the activity's catId as "catid".
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;
import android.view.View;

class SpeakerSubmitClickListener implements View.OnClickListener {
    final SelectedPptActivity activity;

    SpeakerSubmitClickListener(SelectedPptActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for(int i = 0; i < activity.pptList.size(); i++){
            // checkedStates may hold no entry for a row, so the null test avoids unboxing null; a
            // launch happens for each checked row.
            if(activity.adapter.checkedStates.get(i) != null && activity.adapter.checkedStates.get(i)){
                activity.selectedPptId = activity.pptList.get(i).id;

                Intent intent = new Intent(activity, SpeakerEnterListActivity.class);
                intent.putExtra("iPptId", activity.selectedPptId);
                intent.putExtra("catid", activity.catId);
                activity.startActivity(intent);
            }
        }
        // The toast relies on selectedPptId being -1 when no row has ever been chosen.
        if(activity.selectedPptId == -1){
            activity.showToast("请选择课件");
        }

    }
}
