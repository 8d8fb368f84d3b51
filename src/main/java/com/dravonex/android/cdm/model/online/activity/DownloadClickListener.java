/*
 * Download button handler for LookPPTActivity. When the activity holds a non-null, non-empty
 * pptUrl, it asks PermissionGen for external-storage write access under request code 100.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.Manifest;
import android.view.View;

import kr.co.namee.permissiongen.PermissionGen;

class DownloadClickListener implements View.OnClickListener {
    final LookPPTActivity activity;

    DownloadClickListener(LookPPTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null or empty URL makes the click a no-op, so no permission prompt appears.
        if (activity.pptUrl != null && !"".equals(activity.pptUrl)) {
            PermissionGen.with(activity)
                    .addRequestCode(100)
                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request();
        }
    }
}
