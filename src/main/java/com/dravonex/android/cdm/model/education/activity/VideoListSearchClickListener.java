/*
 * Runs a search on the video list with the typed text, keeping the sort order that sortType last
 * recorded.
 */
package com.dravonex.android.cdm.model.education.activity;

import android.content.Context;
import android.text.TextUtils;

class VideoListSearchClickListener implements android.view.View.OnClickListener{

    final VideoListActivity activity;
    VideoListSearchClickListener(VideoListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        String text = activity.searchInput.getText().toString();
        // Empty text only shows a toast, and no task is started or cancelled.
        if (TextUtils.isEmpty(text)) {
            activity.showToast("请输入搜索条件！");
        } else {
            ((android.view.inputmethod.InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Any running list task is cancelled first, so its late result cannot replace this
            // search.
            if(activity.listTask!=null)
                activity.listTask.cancel(true);
            // sortType maps to the order key: 1 gives an empty key, 2 gives "hits" and 3 gives
            // "support"; any other value starts no task and leaves listTask on the cancelled one.
            if(activity.sortType==1){
                activity.listTask = activity.new ListTask(text, "");
                activity.listTask.execute();
            }else if(activity.sortType==2){
                activity.listTask = activity.new ListTask(text, "hits");
                activity.listTask.execute();
            }else if(activity.sortType == 3){
                activity.listTask = activity.new ListTask(text, "support");
                activity.listTask.execute();
            }
        }
    }

}
