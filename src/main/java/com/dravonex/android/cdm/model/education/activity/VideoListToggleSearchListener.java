/*
 * Swaps the video list's header and search box so that exactly one of them shows after each click,
 * and hides the keyboard.
 */
package com.dravonex.android.cdm.model.education.activity;

import android.content.Context;
import android.view.View;

class VideoListToggleSearchListener implements android.view.View.OnClickListener{

    final VideoListActivity activity;
    VideoListToggleSearchListener(VideoListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        ((android.view.inputmethod.InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Only the header's visibility decides the branch, so a header that is INVISIBLE rather
        // than GONE counts as hidden and is brought back.
        if (activity.searchHeader.getVisibility() == View.VISIBLE) {
            activity.searchHeader.setVisibility(View.GONE);
            activity.searchBox.setVisibility(View.VISIBLE);
        } else {
            activity.searchHeader.setVisibility(View.VISIBLE);
            activity.searchBox.setVisibility(View.GONE);
        }
    }

}
