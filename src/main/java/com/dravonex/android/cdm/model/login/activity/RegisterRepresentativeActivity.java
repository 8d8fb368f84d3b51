/*
 * Registration form for a representative account, with four pick lists, an optional photo and a
 * submit button. onCreate starts RegionLoadTask and ProvinceLoadTask. AreaLoadTask and
 * CityLoadTask read regionId and provinceId when they run, so whatever starts them must set those
 * ids first. Each load task fetches on a background thread. Then, on the UI thread, it clears its
 * shared list, puts a placeholder entry first, appends the server items and refreshes its spinner.
 * Submit copies the trimmed text fields into a RegisterTask, which sends them with gender, the
 * four ids, the invite code and the photo file, and on success schedules a redirect after 1.5
 * seconds.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.AppUtils;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.login.adapter.AreaAdapter;
import com.dravonex.android.cdm.model.login.adapter.AreaSimpleAdapter;
import com.dravonex.android.cdm.model.login.adapter.ReginAdapter;
import com.dravonex.android.cdm.model.login.bean.CodeItem;
import com.dravonex.android.cdm.model.login.bean.DepartmentItem;
import com.dravonex.android.cdm.model.login.bean.HospitalItem;
import com.dravonex.android.cdm.model.login.register.RegisterService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterRepresentativeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-visible and never written in this class. RegisterTask reads its current value when
     * it runs, and it is 0 by default.
     */
    int gender;
    /**
     * Value of the Invite_code extra from the starting Intent, or null when the extra is absent.
     * RegisterTask passes it through unchanged.
     */
    private String inviteCode;
    /**
     * Photo to send, or null when none is chosen. onActivityResult sets it, deletePhoto clears it
     * and RegisterTask reads it.
     */
    private File photoFile;
    private LinearLayout personImgLayout;
    private ImageView personImage;
    private TextView deleteImageButton;
    private ImageView addPersonButton;
    private LinearLayout hidePersonLayout;
    private TextView nickInput;
    private TextView passwordInput;
    private TextView passwordConfirmInput;
    private TextView nameInput;
    private TextView telInput;
    private TextView emailInput;
    private TextView addressInput;
    private TextView positionInput;
    private LinearLayout rootLayout;
    private String nick;
    private String password;
    private String passwordConfirm;
    private String userName;
    private String tel;
    private String email;
    public RadioGroup genderGroup;
    private String address;
    private String position;
    public RadioButton girlRadio;
    public RadioButton boyRadio;
    private TextView submitButton;
    private TextView cancelButton;
    private RegisterTask registerTask;
    private RegionLoadTask regionTask;
    AreaLoadTask areaTask;
    private ProvinceLoadTask provinceTask;
    CityLoadTask cityTask;
    /**
     * The selected ids are package-visible and default to 0. AreaLoadTask reads regionId and
     * CityLoadTask reads provinceId at run time, and RegisterTask sends all four.
     */
    int regionId;
    private Spinner regionSpinner;
    private ReginAdapter regionAdapter;
    int areaId;
    private Spinner areaSpinner;
    private AreaAdapter areaAdapter;
    int provinceId;
    private Spinner provinceSpinner;
    private AreaSimpleAdapter provinceAdapter;
    int cityId;
    private Spinner citySpinner;


    /**
     * Each list is handed to its adapter in initViews, and the load tasks refill it in place.
     * These fields must keep pointing at the same list objects, or the spinners stop showing new
     * data.
     */
    List<HospitalItem> regions = new ArrayList<HospitalItem>();
    List<CodeItem> areas = new ArrayList<CodeItem>();
    List<DepartmentItem> provinces = new ArrayList<DepartmentItem>();
    List<DepartmentItem> cities = new ArrayList<DepartmentItem>();

    /**
     * Each listener receives this activity during field initialization, so all of them exist
     * before initViews attaches them.
     */
    private RadioGroup.OnCheckedChangeListener genderCheckListener = new RepresentativeGenderCheckedListener(this);
    private AdapterView.OnItemSelectedListener regionSelectListener = new RegionSelectedListener(this);
    private AdapterView.OnItemSelectedListener areaSelectListener = new AreaSelectedListener(this);
    private AdapterView.OnItemSelectedListener provinceSelectListener = new RepresentativeProvinceSelectedListener(this);
    private AdapterView.OnItemSelectedListener citySelectListener = new RepresentativeCitySelectedListener(this);

    private RegisterService registerService;
    private AreaSimpleAdapter cityAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS and status-bar tinting need API 19, so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarTranslucent(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintResource(R.color.white);
            tintManager.setStatusBarTintEnabled(true);
        }
        setContentView(R.layout.activity_register_representative);
        // context is inherited from BaseActivity. It must be set before the load tasks start,
        // because their background work passes it to DeviceInfoHelper.
        context = this;
        registerService = new RegisterService();
        inviteCode=getIntent().getStringExtra("Invite_code");
        // The tasks start before initViews creates the adapters and spinners. This works because
        // onPostExecute runs later on the UI thread, after onCreate has returned.
        regionTask = new RegionLoadTask();
        regionTask.execute();
        provinceTask = new ProvinceLoadTask();
        provinceTask.execute();
        initViews();
    }

    /**
     * Sets or clears only the translucent-status bit: flags |= bit when on is true, flags &= ~bit
     * when false, so every other window flag is kept. Nothing changes until the attributes are
     * written back.
     */
    private void setStatusBarTranslucent(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * The input fields are EditText in the layout but are stored as TextView, which is enough
     * because the submit path only calls getText.
     */
    private void initViews() {
        submitButton = (TextView) findViewById(R.id.submit);
        cancelButton = (TextView) findViewById(R.id.cancel);
        regionSpinner = (Spinner) findViewById(R.id.spinner_regin);
        regionAdapter = new ReginAdapter(this, regions);
        regionSpinner.setAdapter(regionAdapter);
        regionSpinner.setOnItemSelectedListener(regionSelectListener);
        areaSpinner = (Spinner) findViewById(R.id.spinner_area);
        areaAdapter = new AreaAdapter(this, areas);
        areaSpinner.setAdapter(areaAdapter);
        areaSpinner.setOnItemSelectedListener(areaSelectListener);
        provinceSpinner = (Spinner) findViewById(R.id.spinner_province);
        provinceAdapter = new AreaSimpleAdapter(this, provinces);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceSpinner.setOnItemSelectedListener(provinceSelectListener);
        citySpinner = (Spinner) findViewById(R.id.spinner_city);
        cityAdapter= new AreaSimpleAdapter(this, cities);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(citySelectListener);
        nickInput = (EditText) findViewById(R.id.user_nick);
        passwordInput = (EditText) findViewById(R.id.password);
        passwordConfirmInput = (EditText) findViewById(R.id.password_confirm);
        nameInput = (EditText) findViewById(R.id.user_name);
        telInput = (EditText) findViewById(R.id.user_tel);
        emailInput = (EditText) findViewById(R.id.user_email);
        addressInput = (EditText) findViewById(R.id.user_address);
        positionInput = (EditText) findViewById(R.id.user_position);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        personImgLayout = (LinearLayout) findViewById(R.id.person_img_lin);
        personImage = (ImageView) findViewById(R.id.person_iv);
        deleteImageButton = (TextView) findViewById(R.id.penson_delete_img);
        addPersonButton = (ImageView) findViewById(R.id.add_person_btn);
        hidePersonLayout = (LinearLayout) findViewById(R.id.hide_person_btn);
        deleteImageButton.setOnClickListener(this);
        addPersonButton.setOnClickListener(this);
        genderGroup = (RadioGroup) findViewById(R.id.gendergroup);
        girlRadio = (RadioButton) findViewById(R.id.girl);
        boyRadio = (RadioButton) findViewById(R.id.boy);
        genderGroup.setOnCheckedChangeListener(genderCheckListener);
        // A tap on the background root view reaches onClick, which hides the soft keyboard.
        rootLayout = (LinearLayout) findViewById(R.id.traceroute_rootview);
        rootLayout.setOnClickListener(this);
    }

    /**
     * The dialog has a single item, whose choice is handled by PhotoSourceClickListener.
     */
    protected void showImagePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = {"选择本地照片"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new PhotoSourceClickListener(this));
        builder.show();
    }

    /**
     * onActivityResult does not check request code 1, so any RESULT_OK result returning to this
     * activity is treated as a picked image.
     */
    final void pickImage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick skips everything and keeps any earlier photo.
        if (resultCode == Activity.RESULT_OK) {
            try {
                // A failure here, such as a null Intent, a null cursor or an empty row set, throws
                // into the catch below, which only logs it, so the previous photo stays.
                Uri selectedImage = data.getData(); // 读取uri
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // 查询指定uri对应资源的指定字段
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                // 获得存放数据的列下标，然后再根据下标读取字段值，既得保存图片的真实路径。
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imagepath = cursor.getString(columnIndex);
                cursor.close();
                // decodeFile returns null for an unreadable file. The preview then stays empty,
                // but photoFile is still set. The small preview needs no full-size decode.
                Bitmap bitmap = AppUtils.decodeSampled(imagepath, 400);
                // The MediaStore path is kept as a File and passed to register later, so the file
                // must still exist at that point.
                photoFile = new File(imagepath);
                personImage.setImageBitmap(bitmap);
                personImgLayout.setVisibility(View.VISIBLE);
                hidePersonLayout.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each switch matches a different id and a view has only one id, so at most one branch
        // runs per click, and unknown views do nothing.
        switch (v.getId()) {
            case R.id.submit:
                // Values are trimmed, so leading or trailing spaces in a password are not sent.
                // The task gets copies, so later edits do not change what it sends.
                nick = nickInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                passwordConfirm = passwordConfirmInput.getText().toString().trim();
                userName = nameInput.getText().toString().trim();
                tel = telInput.getText().toString().trim();
                email = emailInput.getText().toString().trim();
                address = addressInput.getText().toString().trim();
                position = positionInput.getText().toString().trim();
                // Cancelling the earlier task means only the newest one reaches onPostExecute.
                // Cancelling a task that has already finished has no effect.
                if (registerTask != null) {
                    registerTask.cancel(true);
                }
                registerTask = new RegisterTask(nick, password, passwordConfirm, userName, tel, email, address, position);
                registerTask.execute();
                break;
        }
        switch (v.getId()) {
            case R.id.cancel:
                // This activity is not finished here, so it stays beneath the login screen on the
                // back stack.
                startActivity(new Intent(context, LoginActivity.class));
                break;
        }
        switch (v.getId()) {
            case R.id.traceroute_rootview:
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
        switch (v.getId()) {
            case R.id.add_person_btn:
                showImagePicker();
                break;
        }
        switch (v.getId()) {
            case R.id.penson_delete_img:
                // deletePhoto throws when the file can no longer be opened, including when
                // photoFile is null. In that case only the toast appears and the photo stays
                // shown.
                try {
                    deletePhoto();
                } catch (Exception e) {
                    showToast("删除图片异常");
                }
                break;
        }
    }

    /**
     * Opening and closing a stream first makes a missing or unreadable file throw before anything
     * changes. After that it drops the photo and shows the add button again.
     */
    private void deletePhoto() throws IOException {
        new FileInputStream(photoFile).close();
        photoFile = null;
        personImgLayout.setVisibility(View.GONE);
        hidePersonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fills cities from getHospitals(provinceId), with a placeholder entry in front.
     */
    class CityLoadTask extends AsyncTask<String, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(String... params) {
            ApiResult result;
            try {
                // A network type of 0 is treated as offline and skips the request. Any exception
                // becomes a server error, so nothing escapes the task.
                if (DeviceInfoHelper.getNetworkType(context) == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    // provinceId is read here on the worker thread when the task runs, not when
                    // the task was created.
                    result = registerService.getHospitals(provinceId);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                result = ApiResult.serverError();
            }
            return result;

        }

        @Override
        protected void onPostExecute(final ApiResult result) {
            try {
                // On failure the old entries stay and nothing is shown. The empty catch also
                // swallows JSON errors from building the placeholder.
                if (result.success) {
                    cities.clear();
                    // The placeholder has id -1 and sits at index 0, so server items start at
                    // index 1. For example, two items give a list of three.
                    JSONObject json = new JSONObject();
                    json.put("id", -1);
                    json.put("name", "请选择");
                    cities.add(new DepartmentItem(json));
                    JSONArray list = result.detailList;
                    for (int i = 0; i < list.length(); i++) {
                        DepartmentItem item = new DepartmentItem(list.optJSONObject(i));
                        cities.add(item);
                    }
                    cityAdapter.notifyDataSetChanged();
                    // Selecting index 0 returns the spinner to the placeholder after every reload.
                    citySpinner.setSelection(0);
                }
            } catch (Exception ex) {
            }
        }

    }

    class ProvinceLoadTask extends AsyncTask<String, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(String... params) {
            ApiResult result;
            try {
                if (DeviceInfoHelper.getNetworkType(context) == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    // Same service call as CityLoadTask, but with the fixed argument 0 in place of
                    // provinceId.
                    result = registerService.getHospitals(0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                result = ApiResult.serverError();
            }
            return result;

        }

        @Override
        protected void onPostExecute(final ApiResult result) {
            try {
                if (result.success) {
                    provinces.clear();
                    JSONObject json = new JSONObject();
                    json.put("id", -1);
                    json.put("name", "请选择");
                    provinces.add(new DepartmentItem(json));
                    JSONArray list = result.detailList;
                    for (int i = 0; i < list.length(); i++) {
                        DepartmentItem item = new DepartmentItem(list.optJSONObject(i));
                        provinces.add(item);
                    }
                    provinceAdapter.notifyDataSetChanged();
                    provinceSpinner.setSelection(0);
                }
            } catch (Exception ex) {
            }
        }

    }

    class AreaLoadTask extends AsyncTask<String, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(String... params) {
            ApiResult result;
            try {
                if (DeviceInfoHelper.getNetworkType(context) == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    // regionId is read at run time, just as provinceId is in CityLoadTask.
                    result = registerService.getAreas(regionId);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                result = ApiResult.serverError();
            }
            return result;
        }

        @Override
        protected void onPostExecute(final ApiResult result) {
            try {
                if (result.success) {
                    areas.clear();
                    JSONObject json = new JSONObject();
                    // Areas and regions use 0 as the placeholder id, while provinces and cities
                    // use -1.
                    json.put("id", 0);
                    json.put("name", "请选择");
                    areas.add(new CodeItem(json));
                    JSONArray list = result.detailList;
                    for (int i = 0; i < list.length(); i++) {
                        CodeItem item = new CodeItem(list.optJSONObject(i));
                        areas.add(item);
                    }
                    areaAdapter.notifyDataSetChanged();
                    areaSpinner.setSelection(0);
                }
            } catch (Exception ex) {
            }
        }

    }

    class RegionLoadTask extends AsyncTask<String, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(String... params) {
            ApiResult result;
            try {
                if (DeviceInfoHelper.getNetworkType(context) == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    result = registerService.getRegins();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                result = ApiResult.serverError();
            }
            return result;

        }

        @Override
        protected void onPostExecute(final ApiResult result) {
            try {
                if (result.success) {
                    regions.clear();
                    JSONObject json = new JSONObject();
                    json.put("id", 0);
                    json.put("name", "请选择");
                    regions.add(new HospitalItem(json));
                    JSONArray list = result.detailList;
                    for (int i = 0; i < list.length(); i++) {
                        HospitalItem item = new HospitalItem(list.optJSONObject(i));
                        regions.add(item);
                    }
                    regionAdapter.notifyDataSetChanged();
                    regionSpinner.setSelection(0);

                } else {
                    // Only this loader reports a failure, with a toast when the result carries a
                    // message. The other three stay silent.
                    if (result.hasMessage()) {
                        showToast(result.message);
                    }
                }
            } catch (Exception ex) {
            }
        }

    }

    /**
     * The text values are copied in at construction. Gender, the four ids, inviteCode and
     * photoFile are read from the activity in doInBackground, so the values current when the
     * request starts are the ones sent.
     */
    class RegisterTask extends AsyncTask<String, Void, ApiResult> {
        /**
         * Outer activity reference kept as a field, reachable by anything that holds this task,
         * such as the redirect runnable built in onPostExecute.
         */
        final RegisterRepresentativeActivity activity = RegisterRepresentativeActivity.this;
        private String nick, password, passwordConfirm, userName,
                tel, email, address, position;

        RegisterTask(String nick, String password, String passwordConfirm,
                     String userName, String tel, String email, String address, String position) {
            this.nick = nick;
            this.password = password;
            this.passwordConfirm = passwordConfirm;
            this.userName = userName;
            this.tel = tel;
            this.email = email;
            this.address = address;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread inside execute, before the background work, so the button is
            // disabled while the request runs.
            submitButton.setEnabled(false);
            submitButton.setText("注册中...");
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute after a cancel, and restores the idle button.
            super.onCancelled();
            submitButton.setEnabled(true);
            submitButton.setText("提交注册");
        }

        @Override
        protected ApiResult doInBackground(String... uri) {
            ApiResult result;
            try {
                if (DeviceInfoHelper.getNetworkType(context) == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    // photoFile is passed even when it is null, which is the case when no image
                    // was chosen.
                    result = registerService.register(inviteCode, nick, password,
                            passwordConfirm, userName, gender, tel, email, address,
                            cityId, "", position, regionId, areaId, "",
                            photoFile, provinceId, "","","","");
                }
            } catch (Exception ex) {
                // Any exception, network or otherwise, is reported as a server error without
                // logging.
                result = ApiResult.serverError();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            if (result.success) {
                submitButton.setEnabled(true);
                submitButton.setText("注册成功");
                // The Handler is created on the UI thread, so the
                // RepresentativeLoginRedirectThread runnable runs there after 1500 ms. It is
                // handed this task, not the activity.
                new Handler().postDelayed(new RepresentativeLoginRedirectThread(this), 1500);
            } else {
                submitButton.setEnabled(true);
                submitButton.setText("提交注册");
                // A failure without a message only restores the button label.
                if (result.hasMessage()) {
                    showToast(result.message);
                }
            }
        }
    }

}
