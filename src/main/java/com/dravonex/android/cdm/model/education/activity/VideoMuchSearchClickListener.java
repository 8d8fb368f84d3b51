/*
 * Runs a search on the full video list with the typed text, using the "load_first" mode.
 */
package com.dravonex.android.cdm.model.education.activity;

import android.content.Context;
import android.text.TextUtils;

class VideoMuchSearchClickListener implements android.view.View.OnClickListener{

    final VideoMuchListActivity activity;
    VideoMuchSearchClickListener(VideoMuchListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        String text = activity.searchInput.getText().toString();
        // Empty text shows a toast and leaves any running task alone.
        if (TextUtils.isEmpty(text)) {
            activity.showToast("请输入搜索条件！");
        } else {
            ((android.view.inputmethod.InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
            // The previous task is cancelled before the new one replaces listTask, so only the
            // latest search keeps running.
            if(activity.listTask!=null)
                activity.listTask.cancel(true);
            activity.listTask = activity.new VideoMuchListTask("load_first", text);
            activity.listTask.execute();
        }
    }

}
