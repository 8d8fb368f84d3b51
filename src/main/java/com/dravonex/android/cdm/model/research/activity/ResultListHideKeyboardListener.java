/*
 * Hides the soft keyboard when a view is tapped, asking the activity's input method service to
 * close it for the window that the tapped view belongs to.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏输入法
 */
class ResultListHideKeyboardListener implements View.OnClickListener {
    final ResultListActivity activity;

    ResultListHideKeyboardListener(ResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
