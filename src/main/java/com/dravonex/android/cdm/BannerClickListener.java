/*
 * Handles taps on home-screen banner slides by reading the group id stored in the slide's bundle.
 * Group "1" opens BannerMainActivity with the share fields that MainActivity copied from the index
 * response. Any other id, including a missing one, opens MainListActivity for that group.
 */
package com.dravonex.android.cdm;

import android.content.Intent;
import android.os.Bundle;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.dravonex.android.cdm.model.research.activity.BannerMainActivity;
import com.dravonex.android.cdm.model.research.activity.MainListActivity;

class BannerClickListener implements BaseSliderView.OnSliderClickListener {
    final MainActivity activity;

    BannerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * item 单机
     *
     * @param slider
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle bundle = slider.getBundle();
        String groupId = bundle.getString("group_id");
        // Calling equals on the literal is null-safe, so a slide with no group_id goes to the list
        // screen.
        if (!"1".equals(groupId)) {
            Intent intent = new Intent(activity.context, MainListActivity.class);
            intent.putExtra("group_id", groupId);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity.context, BannerMainActivity.class);
            // These fields are read at tap time, so they hold whatever the last successful index
            // load stored.
            intent.putExtra("first_thumb_url", activity.firstThumbUrl);
            intent.putExtra("share_flag", activity.shareFlag);
            intent.putExtra("share_title", activity.shareTitle);
            intent.putExtra("share_des", activity.shareDes);
            intent.putExtra("share_thumb", activity.shareThumb);
            intent.putExtra("share_url", activity.shareUrl);
            activity.startActivity(intent);
        }
    }
}
