/*
 * Closes the given BaseActivity with finish() when the header's back view is clicked;
 * setupHeaderLeft installs it.
 */
package com.dravonex.android.cdm.common.base;

import android.view.View;

class HeaderLeftClickListener implements View.OnClickListener {

    final BaseActivity activity;

    HeaderLeftClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
