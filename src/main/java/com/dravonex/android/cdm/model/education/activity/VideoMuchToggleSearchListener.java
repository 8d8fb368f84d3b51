/*
 * Hides the keyboard and swaps the header and search box on the full video list, so exactly one of
 * them shows after each click.
 */
package com.dravonex.android.cdm.model.education.activity;

import android.content.Context;
import android.view.View;

class VideoMuchToggleSearchListener implements android.view.View.OnClickListener{

    final VideoMuchListActivity activity;
    VideoMuchToggleSearchListener(VideoMuchListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        ((android.view.inputmethod.InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Only a VISIBLE header counts as shown; INVISIBLE or GONE both lead to the header being
        // shown and the search box hidden.
        if (activity.searchHeader.getVisibility() == View.VISIBLE) {
            activity.searchHeader.setVisibility(View.GONE);
            activity.searchBox.setVisibility(View.VISIBLE);
        } else {
            activity.searchHeader.setVisibility(View.VISIBLE);
            activity.searchBox.setVisibility(View.GONE);
        }
    }

}
