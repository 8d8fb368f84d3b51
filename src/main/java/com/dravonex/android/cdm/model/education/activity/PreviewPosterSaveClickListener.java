/*
 * Requests storage write permission when the save control is clicked; this click does nothing
 * else.
 */
package com.dravonex.android.cdm.model.education.activity;

class PreviewPosterSaveClickListener implements android.view.View.OnClickListener {

    final PreviewPosterActivity activity; PreviewPosterSaveClickListener(PreviewPosterActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        // A null or empty poster URL means there is nothing to save, so no permission is asked.
        if (activity.posterUrl == null || "".equals(activity.posterUrl)){ return; }
        kr.co.namee.permissiongen.PermissionGen.with(activity)
                .addRequestCode(100)
                .permissions(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request();
    }

}
