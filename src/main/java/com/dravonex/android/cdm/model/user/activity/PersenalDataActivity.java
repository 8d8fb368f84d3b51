/*
 * Shows the signed-in user's profile and lets the user replace the avatar. onCreate reads the
 * stored token, binds the views and their click listeners, then starts LoadProfileTask, which
 * fetches the profile through UserService and fills the text views and the photo. Tapping the
 * photo opens a one-item dialog whose entry launches the gallery picker. onActivityResult turns
 * the picked image into a file path, shows a scaled preview and starts UploadPhotoTask, which
 * sends mPhotoFile with mToken and shows the returned thumbnail. Both tasks record a missing
 * connection or an exception in the background and report it as a toast on the UI thread.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.common.util.AppUtils;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.util.ObjectUtils;
import com.dravonex.android.cdm.common.util.StorageUtils;
import com.dravonex.android.cdm.model.user.bean.UserInfo;
import com.dravonex.android.cdm.model.user.service.UserService;
import com.dravonex.android.cdm.model.user.service.api.UserApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import org.json.JSONObject;

public class PersenalDataActivity extends BaseActivity  {
    
    /**
     * Set to this in onCreate; it is used for the service, the image loader setup and the network
     * checks in both tasks.
     */
    Context mContext;
    /**
     * Holds the stored "token" preference, or an empty string if none is saved; it is sent with
     * each avatar upload.
     */
    private String mToken;
    
    private UserService mUserService;
    private ImageView  mHeaderUpdateView;
    private ImageView  mPhotoView;
    private TextView   mPwdUpdateButton;
    
    private TextView   mNameView;
    private TextView   mSexView;
    private TextView   mTelView;
    private TextView   mEmailView;
    private TextView   mHospitalView;
    private TextView   mSubjectView;
    private TextView   mTitleView;
    private TextView   mAddressView;
    private TextView   mCodeView;
    private TextView   mAccountView;
    
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayOptions;
    
    private LoadProfileTask mLoadProfileTask;
    /**
     * Replaced by each successful profile load or avatar upload with the parsed detail object.
     */
    private UserInfo mUserInfo;
    
    /**
     * Holds the file of the last picked image; it is set before UploadPhotoTask starts, which
     * reads it on the background thread.
     */
    private File mPhotoFile;
    private UploadPhotoTask mUploadPhotoTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persenal_data);
        mContext = this;
        mToken = AppPreferences.preferences.getString("token", "");
        // The service must exist before the load task at the end of onCreate, because that task
        // calls it in the background.
        mUserService = new UserService(mContext);
        
        // The views must be found before listeners are attached to them, and both happen before
        // the load task, whose result writes into these views.
        initViews();
        
        initListeners();
        
        mLoadProfileTask = new LoadProfileTask();
        mLoadProfileTask.execute();
    }
    
    public void initViews(){
        setHeaderTitle("个人资料");
        setupHeaderLeft();
        mHeaderUpdateView = (ImageView) findViewById(R.id.app_header_update);
        mHeaderUpdateView.setVisibility(View.VISIBLE);
        mPhotoView = (ImageView) findViewById(R.id.user_photo_im);
        mNameView = (TextView) findViewById(R.id.per_name_tv);
        mSexView = (TextView) findViewById(R.id.user_sex_tv);
        mTelView = (TextView) findViewById(R.id.user_tel_tv);
        mEmailView = (TextView) findViewById(R.id.user_email_tv);
        mHospitalView = (TextView) findViewById(R.id.user_hospital_tv);
        mSubjectView = (TextView) findViewById(R.id.user_subject_tv);
        mTitleView = (TextView) findViewById(R.id.user_title_tv);
        mAddressView = (TextView) findViewById(R.id.user_adreess_tv);
        mCodeView = (TextView) findViewById(R.id.user_code_tv);
        mAccountView = (TextView) findViewById(R.id.user_account_tv);
        mPwdUpdateButton = (TextView) findViewById(R.id.pwd_update_btn);
        
        // The shared ImageLoader gets a default configuration here, before either task calls
        // displayImage.
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
    }
    
    public void initListeners(){
        // Any exception while attaching is printed, and the listeners after it are skipped; for
        // example, a failure on the first call leaves all three unset.
        try{
            mHeaderUpdateView.setOnClickListener(new OpenChangeInfoListener(this));
            mPwdUpdateButton.setOnClickListener(new OpenChangePwdListener(this));
            mPhotoView.setOnClickListener(new PhotoPickClickListener(this));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Builds a list dialog with one entry, 选择本地照片 (choose a local photo), which reaches pickPhoto
     * through PickPhotoDialogListener; 取消 (cancel) has a null listener, so it only closes the
     * dialog.
     */
    protected void showPhotoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = new String[1];

        items[0] = "选择本地照片";
        builder.setNegativeButton("取消", null);

        builder.setItems(items, new PickPhotoDialogListener(this));

        builder.show();
    }
    
    /**
     * Asks any app that handles ACTION_PICK for an image; the reply comes back to onActivityResult
     * with request code 1.
     */
    final void pickPhoto() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }
    
    // 得到本地图片的路径后，根据路径生成Bitmap
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        // Only RESULT_OK is handled, whatever the request code; a cancelled pick leaves the
        // preview and mPhotoFile as they were.
        if (resultCode == RESULT_OK) {
            try {
                Uri uri = intent.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // Queries the DATA column of the picked URI to read the image's file path.
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                String imgPath;
                try {
                    cursor.moveToFirst();
                    imgPath = cursor.getString(cursor.getColumnIndex(proj[0]));
                } finally {
                    // The finally block closes the cursor even when reading the column throws.
                    cursor.close();
                }
                // A provider that gives no path has the image copied into the cache.
                if (imgPath == null) {
                    imgPath = StorageUtils.copyToCache(this, uri, "avatar.jpg");
                }
                // Decoded at about the screen's width, so a full-size camera photo fits in memory.
                Bitmap bitmap = AppUtils.decodeSampled(imgPath, getResources().getDisplayMetrics().widthPixels);
                // mPhotoFile must be set before the task starts, because doUpload reads it on the
                // background thread.
                mPhotoFile = new File(imgPath);
                mPhotoView.setImageBitmap(bitmap);
                mUploadPhotoTask = new UploadPhotoTask();
                mUploadPhotoTask.execute();
            } catch (Exception e) {
                // A failure anywhere in the query, copy or decode is printed, and no upload
                // starts, since execute is the last step.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Uses a raw AsyncTask: doInBackground returns the response string, or null when nothing was
     * sent or the call threw, and onPostExecute casts it back to String.
     */
    class UploadPhotoTask extends AsyncTask {

        /**
         * Written in the background and read in onPostExecute, which AsyncTask runs after
         * doInBackground. If getNetworkTypeCode itself throws, this stays false and the no-network
         * toast is shown.
         */
        private boolean uploadNetworkAvailable = false;
        private Exception uploadException;

        @Override
        protected Object doInBackground(Object[] params) {
            return doUpload(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleUploadResult((String) result);
        }

        protected String doUpload(Object[] params) {
            String response = null;
            try {
                // A network type code of 0 is treated as no connection, so no request is sent and
                // response stays null.
                if (DeviceInfoHelper.getNetworkTypeCode(mContext) == 0) {
                    uploadNetworkAvailable = false;
                } else {
                    uploadNetworkAvailable = true;
                    response = UserApi.uploadAvatar(mToken, mPhotoFile);
                }
            } catch (Exception e) {
                uploadException = e;
            }

            return response;
        }

        protected void handleUploadResult(String result) {
            // Checks run in order: no network, then a stored exception, then the reply; so a
            // failure in uploadAvatar is shown by its message.
            if (!uploadNetworkAvailable) {
                showToast("没有网络连接......");
            } else {
                if (uploadException != null) {
                    showToast(uploadException.getMessage());
                } else {
                    // An empty or null reply shows nothing.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jObject;
                        try {
                            jObject = new JSONObject(result);
                            if (jObject.getBoolean("success") == true) {
                                // The detail object becomes the new mUserInfo, and its thumb, if
                                // not empty, is loaded over the local preview.
                                JSONObject jDetail = jObject.optJSONObject("detail");
                                jDetail.optString("user_thumb");
                                mUserInfo = new UserInfo(jDetail);
                                if (!ObjectUtils.isEmpty(mUserInfo.thumb)) {
                                    mImageLoader.displayImage(mUserInfo.thumb , mPhotoView, mDisplayOptions);
                                }

                            } else {
                                // On failure the server's msg is shown; a reply without a msg key
                                // throws JSONException here, which the catch below prints.
                                String msg = jObject.getString("msg");
                                showToast(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }
    
    /**
     * Follows the same flow as UploadPhotoTask, but fetches the profile through mUserService and
     * fills every text view from it.
     */
    class LoadProfileTask extends AsyncTask {

        private boolean loadNetworkAvailable = false;
        private Exception loadException;

        @Override
        protected Object doInBackground(Object[] params) {
            return doLoadProfile(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showProfile((String) result);
        }

        protected String doLoadProfile(Object[] params) {
            String response = null;
            try {
                // A network type code of 0 counts as no connection, so no fetch is made.
                if (DeviceInfoHelper.getNetworkTypeCode(mContext) == 0) {
                    loadNetworkAvailable = false;
                } else {
                    loadNetworkAvailable = true;
                    response = mUserService.getUserInfo();
                }
            } catch (Exception e) {
                loadException = e;
            }

            return response;
        }

        protected void showProfile(String result) {
            if (!loadNetworkAvailable) {
                showToast("没有网络连接......");
            } else {
                if (loadException != null) {
                    showToast(loadException.getMessage());
                } else {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jObject;
                        try {
                            jObject = new JSONObject(result);
                            if (jObject.getBoolean("success") == true) {
                                // getJSONObject throws if detail is missing; the catch prints it
                                // and no view is filled.
                                JSONObject jDetail = jObject.getJSONObject("detail");
                                mUserInfo = new UserInfo(jDetail);
                                mNameView.setText(mUserInfo.name);
                                // A sex value of "1" shows 男 (male), and any other value shows 女
                                // (female).
                                if(mUserInfo.sex.equals("1")){
                                    mSexView.setText("男");
                                }else{
                                    mSexView.setText("女");
                                }
                                mTelView.setText(mUserInfo.tel);
                                mEmailView.setText(mUserInfo.email);
                                // The hospital row shows the companyId value as text.
                                mHospitalView.setText(mUserInfo.companyId);
                                mSubjectView.setText(mUserInfo.department);
                                mTitleView.setText(mUserInfo.position);
                                mAddressView.setText(mUserInfo.address);
                                mCodeView.setText(mUserInfo.inviteCode);
                                mAccountView.setText(mUserInfo.nick);
                                // An empty thumb leaves the current photo unchanged.
                                if (!ObjectUtils.isEmpty(mUserInfo.thumb)) {
                                    mImageLoader.displayImage(mUserInfo.thumb , mPhotoView, mDisplayOptions);
                                }
                            } else {
                                String msg = jObject.getString("msg");
                                // The failure msg is shown only when it is not empty; a missing
                                // msg key throws and is printed.
                                if(!TextUtils.isEmpty(msg)){
                                    showToast(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

        }
    }
}
