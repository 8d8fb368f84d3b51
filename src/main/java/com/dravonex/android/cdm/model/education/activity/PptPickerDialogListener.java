/*
 * Handles the choice in an image source dialog for the PPT detail screen: item 0 asks for camera
 * permission, and item 1 opens the system image picker.
 */
package com.dravonex.android.cdm.model.education.activity;

class PptPickerDialogListener implements android.content.DialogInterface.OnClickListener {

    final PptDetailActivity activity; PptPickerDialogListener(PptDetailActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        switch(which){
            case 0: // 拍照
                // No capture intent is sent here: this only requests CAMERA with the
                // PERMISSION_CAPTURE_IMAGE code, which comes back to the activity.
                kr.co.namee.permissiongen.PermissionGen.with(activity)
                        .addRequestCode(PptDetailActivity.PERMISSION_CAPTURE_IMAGE)
                        .permissions(
                                android.Manifest.permission.CAMERA
                        )
                        .request();
                break;
            case 1: // 相册
                // The picked image returns to the activity's onActivityResult under
                // REQUEST_GET_IMG; other which values match no case and do nothing.
                android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_PICK, null);
                intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                activity.startActivityForResult(intent, PptDetailActivity.REQUEST_GET_IMG);
                break;
        }
    }

}
