/*
 * Screen where a user applies for certification by entering a card number, choosing a position and
 * attaching a certificate photo. onCreate reads the token from preferences and the hospital,
 * department and current position id from the Intent. It then fills the views, starts
 * LoadPositionsTask to populate the spinner and attaches the click listeners. A picked image
 * returns through onActivityResult, which sets imagePath and imageFile and shows the picture.
 * SubmitCertificationTask later uploads imageFile with the token, the card number and a position
 * id, and onDestroy cancels whichever task is still referenced.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.common.util.AppUtils;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.util.StorageUtils;
import com.dravonex.android.cdm.model.user.bean.IdName;
import com.dravonex.android.cdm.model.user.service.UserService;
import com.dravonex.android.cdm.model.user.service.api.UserApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CertificationActivity extends BaseActivity {
    private Context context;
    SubmitCertificationTask submitTask;
    private String hospitalName;
    private TextView hospitalNameView;
    private String department;
    private TextView departmentView;
    private ArrayAdapter<String> positionAdapter;// 职称适配器
    private IdName currentPosition;
    private UserService userService;
    /**
     * Index in the loaded list of the position whose id equals userPositionId. It stays 0 when
     * nothing matches, so the spinner then shows the first position.
     */
    private int selectedPositionIndex;// 选中的原始
    /**
     * Comes from the "userPosition" extra and is 0 when the Intent lacks it.
     */
    private Long userPositionId;// 用户已选择的职称Id
    Long positionId;
    private LoadPositionsTask positionTask;
    /**
     * Holds one id/name map per loaded position, in spinner order, so index i here matches entry i
     * of positionNames.
     */
    List<Map<String, Object>> positionItems = new ArrayList<Map<String, Object>>();
    private List<String> positionNames;
    Spinner positionSpinner;
    String cardNumber;
    EditText cardNumberInput;
    LinearLayout imageContainer;
    ImageView certificateImage;
    private TextView deleteImageView;
    /**
     * imagePath and imageFile are set together in onActivityResult. imageFile is what
     * SubmitCertificationTask uploads.
     */
    String imagePath;
    private Button addCertButton;
    Button submitButton;
    File imageFile;
    /**
     * Read once in onCreate, as "" when none is stored, and passed to the upload unchanged.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_certification);
        context = this;
        userService = new UserService(context);
        token = AppPreferences.userPrefs.getString("token", "");
        if (getIntent() != null) {
            hospitalName = getIntent().getStringExtra("hospitolName");
            department = getIntent().getStringExtra("userDepartment");
            // The primitive is boxed to Long here, which is what the equals check in
            // LoadPositionsTask compares against.
            userPositionId = getIntent().getLongExtra("userPosition", 0);
        }
        // bindListeners and the task's result handling use the views that initViews looks up, so
        // initViews must run first.
        initViews();
        positionTask = new LoadPositionsTask();
        positionTask.execute();
        bindListeners();
    }

    public void initViews() {
        setHeaderTitle("我的认证");
        setupHeaderLeft();
        hospitalNameView = (TextView) findViewById(R.id.hispital_name_tv);
        departmentView = (TextView) findViewById(R.id.department_name_tv);
        positionSpinner = (Spinner) findViewById(R.id.position_spinner);
        cardNumberInput = (EditText) findViewById(R.id.card_number_et);
        hospitalNameView.setText(hospitalName);
        departmentView.setText(department);
        imageContainer = (LinearLayout) findViewById(R.id.certification_img_lin);
        certificateImage = (ImageView) findViewById(R.id.certification_iv);
        deleteImageView = (TextView) findViewById(R.id.delete_img);
        addCertButton = (Button) findViewById(R.id.add_certification_btn);
        submitButton = (Button) findViewById(R.id.certification_btn);

    }

    public void bindListeners() {
        // If one setOnClickListener call throws, the calls after it are skipped and the error is
        // only printed.
        try {
            addCertButton.setOnClickListener(new AddPhotoClickListener(this));
            deleteImageView.setOnClickListener(new DeletePhotoClickListener(this));
            submitButton.setOnClickListener(new SubmitCertificationClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the position list off the UI thread and fills positionSpinner from it. Because the
     * AsyncTask is raw, the result travels as Object and is cast back to String in onPostExecute.
     */
    class LoadPositionsTask extends AsyncTask {

        private Exception error;
        private boolean hasNetwork = false;

        @Override
        protected Object doInBackground(Object[] params) {
            String result = null;
            try {
                // 0 means no network connection
                if (DeviceInfoHelper.getNetworkTypeCode(context) == 0) {
                    hasNetwork = false;
                } else {
                    hasNetwork = true;
                    result = userService.getPositions();
                }
            } catch (Exception e) {
                // The error is saved instead of shown here, and onPositionsLoaded reports it once
                // the background work has ended.
                this.error = e;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            onPositionsLoaded((String) result);
        }

        /**
         * Checks run in order: no network first, then a caught error, then an empty response,
         * which shows nothing at all. Parsing failures, including a missing "success" key, are
         * only printed.
         */
        protected void onPositionsLoaded(String result) {
            if (!hasNetwork) {
                showToast("没有网络连接......");
            } else {
                if (error != null) {
                    showToast(error.getMessage());
                } else if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        Boolean success = jsonObj.getBoolean("success");
                        if (success) {
                            JSONArray jsonArray = jsonObj.getJSONArray("detail");
                            positionNames = new ArrayList<String>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonDetail = (JSONObject) jsonArray.get(i);
                                currentPosition = new IdName(jsonDetail);
                                // If several positions match, the last one wins. For example, with
                                // userPositionId 5 and ids [3, 5, 7], index 1 is selected.
                                if (currentPosition.id.equals(userPositionId)) {
                                    selectedPositionIndex = i;
                                }
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("id", currentPosition.id);
                                map.put("name", currentPosition.name);
                                positionNames.add(currentPosition.name);
                                positionItems.add(map);
                            }
                            // 适配器
                            positionAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, positionNames);
                            // 设置样式
                            positionAdapter
                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // 加载适配器
                            positionSpinner.setAdapter(positionAdapter);
                            // The second argument animates the change. When nothing matched, index
                            // 0 is selected.
                            positionSpinner.setSelection(selectedPositionIndex, true);
                        } else {
                            // getString throws when "msg" is absent. The catch below then prints
                            // the error and no toast appears.
                            String resultMsg = jsonObj.getString("msg");
                            if (!TextUtils.isEmpty(resultMsg)) {
                                showToast(resultMsg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * As a side effect, reads the trimmed card number into cardNumber. It then requires that
     * number to be non-empty and an image to be present, judged by the ImageView's drawable rather
     * than imageFile. Only the first failing check shows a toast and returns false; the method
     * returns true only when both checks pass.
     */
    final boolean validateInput() {
        // 判断输入的医师证号是否为空
        boolean isValid = false;
        cardNumber = cardNumberInput.getText().toString().trim();// 取出填写的内容
        if (TextUtils.isEmpty(cardNumber)) {
            showToast("医师证号不能为空!");
        }
        // 判断证件照是否存在
        else if (certificateImage.getDrawable() == null) {
            showToast("请上传证件照!");
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Offers a one-item list. A tap on that item goes to CertificationDialogListener, which
     * receives this activity.
     */
    protected void showImagePickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = new String[]{"选择本地照片"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new CertificationDialogListener(this));
        builder.show();
    }

    final void pickImage() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // Request code 1 is not checked on return: onActivityResult treats any RESULT_OK result as
        // a picked image.
        startActivityForResult(photoPickerIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) { // 选择照片返回
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Asks the content resolver for the file-path column of the picked image.
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                try {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imagePath = cursor.getString(columnIndex);
                } finally {
                    // The cursor is closed even when reading the path fails.
                    cursor.close();
                }
                // A provider that gives no path has the image copied into the cache.
                if (imagePath == null) {
                    imagePath = StorageUtils.copyToCache(this, selectedImage, "certificate.jpg");
                }
                // Decoded at about the screen's width, so a full-size camera photo fits in memory.
                Bitmap bitmap = AppUtils.decodeSampled(imagePath, getResources().getDisplayMetrics().widthPixels);
                // After the fallback, imageFile points at the cache copy, the same file the bitmap
                // was decoded from.
                imageFile = new File(imagePath);
                certificateImage.setImageBitmap(bitmap);
                imageContainer.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // A failure before imageFile is assigned leaves the earlier image and file
                // unchanged, and the error is only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the certificate for the card number and position id captured at construction, so
     * later edits to the form do not change a running upload.
     */
    class SubmitCertificationTask extends AsyncTask {
        String certNumber;
        /**
         * Shadows the activity's positionId field; the upload uses this captured value.
         */
        Long positionId;
        private Exception error;
        private boolean hasNetwork;

        public SubmitCertificationTask(String cardNumber, Long positionId) {
            this.certNumber = cardNumber;
            this.positionId = positionId;
            this.hasNetwork = false;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return uploadCertification(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onUploadResult((String) result);
        }

        protected String uploadCertification(Object... params) {
            String result = null;
            try {
                if (DeviceInfoHelper.getNetworkTypeCode(context) == 0) {
                    hasNetwork = false;
                } else {
                    hasNetwork = true;
                    // The activity's token and imageFile are read when the background work runs,
                    // then sent with the captured number and position id.
                    result = UserApi.uploadCardInfo(token, positionId, certNumber, imageFile);
                }
            } catch (Exception e) {
                this.error = e;
            }
            return result;
        }

        /**
         * submitButton is re-enabled whatever the outcome.
         */
        protected void onUploadResult(String result) {
            submitButton.setEnabled(true);
            if (!hasNetwork) {
                showToast("没有网络连接......");
            } else {
                if (error != null) {
                    showToast(error.getMessage());
                } else if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        Boolean success = jsonObj.getBoolean("success");
                        if (success) {
                            submitButton.setEnabled(true);
                            showToast("申请成功！");
                            // On success the user is sent to PersenalCenterActivity, and this
                            // activity is not finished here.
                            Intent intent = new Intent(context, PersenalCenterActivity.class);
                            startActivity(intent);
                        } else {
                            // As in the position load, a response without "msg" throws here and
                            // the error is only printed.
                            String resultMsg = jsonObj.getString("msg");
                            submitButton.setEnabled(true);
                            if (!TextUtils.isEmpty(resultMsg)) {
                                showToast(resultMsg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With true, a running background call may be interrupted. A cancelled AsyncTask skips
        // onPostExecute, so no toast or navigation follows once the screen is destroyed.
        if (positionTask != null) {
            positionTask.cancel(true);
            positionTask = null;
        }
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
    }
}
