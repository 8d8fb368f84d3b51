/*
 * Runs the first screening step. Gender comes from a two-item bottom list dialog, currentDateView
 * starts at the current year-month, and two spinners list weight and height values. validateInput
 * checks the shown date and gender text. SubmitScreeningTask posts the sex, birth date, height and
 * weight it was built with through submitStep1, and a success reply yields a screening_id that is
 * passed with the gender to RiskScreeningTool2Activity. ShareInfoTask fetches share text and opens
 * the share dialog unless sharing is flagged off. onCreate needs the order initViews,
 * bindListeners, initCurrentDate, and onDestroy cancels any task still held.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.view.BottomListDialog;
import com.dravonex.android.cdm.common.view.DateRangeDialog;
import com.dravonex.android.cdm.model.screening.bean.ScreeningResult;
import com.dravonex.android.cdm.model.screening.service.ScreeningService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class RiskScreeningToolActivity extends BaseActivity {
    
    EditText genderInput;
    TextView currentDateView;
    Button submitButton;
    private LinearLayout dateLayout;
    /**
     * The field is boxed, so it stays null until assigned; handleSubmitResult reads it when the
     * reply arrives and forwards it as the gender extra.
     */
    Integer gender;
    
    InputMethodManager inputMethodManager;
    BottomListDialog genderDialog;
    DateRangeDialog dateDialog;
    String dateText;
    private ProgressBar loadingBar;
    
    private ArrayAdapter<String> weightAdapter;
    private ArrayAdapter<String> heightAdapter;
    private ScreeningResult shareData;
    
    private ScreeningService screeningService;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.screening_tool);
        context = this;
        
        inputMethodManager = (InputMethodManager)context.getSystemService(INPUT_METHOD_SERVICE);
        
        screeningService = new ScreeningService(context);
        
        // initViews must come first: bindListeners sets listeners on the views it finds, and
        // initCurrentDate writes currentDateView, so both would throw NullPointerException without
        // it.
        initViews();
        bindListeners();
        initCurrentDate();
    }

    
    private void initViews() {
        this.setHeaderTitle("筛查工具");
        shareButton = (ImageView) findViewById(R.id.app_header_share);
        shareButton.setVisibility(View.VISIBLE);
        this.setupHeaderLeft();
        
        genderInput = (EditText) findViewById(R.id.gender_edittext);
        dateLayout = (LinearLayout) findViewById(R.id.selectDate);
        currentDateView = (TextView) findViewById(R.id.currentDate);
        
        loadingBar = (ProgressBar) findViewById(R.id.pro_loadling);
        submitButton = (Button) findViewById(R.id.screening_submit1);
        
        weightSpinner = (Spinner) findViewById(R.id.weight_spinner);
        heightSpinner = (Spinner) findViewById(R.id.height_spinner);
        
        // Weights run from 30 to 129 inclusive, 100 entries, so spinner position p stands for 30 +
        // p; for example, position 40 shows 70. The lists are fields, so running initViews again
        // would append the ranges a second time.
        for(int i = 30; i <= 129; i++) {
            weightItems.add(i+"");
        }
        weightAdapter = new ArrayAdapter(context,android.R.layout.simple_spinner_item,weightItems);
        weightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weightSpinner.setAdapter(weightAdapter);
        
        // Heights run from 100 to 299 inclusive, 200 entries, so position p stands for 100 + p;
        // for example, position 70 shows 170.
        for(int i = 100; i <= 299; i++) {
            heightItems.add(i+"");
        }
        heightAdapter = new ArrayAdapter(context,android.R.layout.simple_spinner_item,heightItems);
        heightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        heightSpinner.setAdapter(heightAdapter);
    }
    
    /**
     * Pads a year-month to a full date: any non-null string of at most 7 characters gains -01, so
     * yyyy-MM becomes yyyy-MM-01, while longer strings and null come back unchanged.
     */
    final String toFullDate(String date) {
        if(date != null && date.length() <= 7) {
            date += "-01";
        }
        return date;
    }
    
    private void bindListeners() {
        genderInput.setOnClickListener(new Tool1GenderClickListener(this));
        dateLayout.setOnClickListener(new Tool1DateClickListener(this));
        submitButton.setOnClickListener(new Tool1SubmitClickListener(this));
        shareButton.setOnClickListener(new Tool1ShareClickListener(this));
    }
    
    /**
     * Checks the text shown in currentDateView and genderInput, not the gender field, testing the
     * date first. It returns false after one toast at the first empty value, and the spinners are
     * not checked.
     */
    final boolean validateInput() {
        String toDate  = currentDateView.getText().toString();
        String genderText = genderInput.getText().toString();
        if(TextUtils.isEmpty(toDate)) {
            showToast("年龄不能为空！");
            return false;
        }
        if(TextUtils.isEmpty(genderText)) {
            showToast("请选择性别!");
            return false;
        }
        return true;
    }
    
    /**
     * Builds the dialog on the first call only and reuses it afterwards, so its items and listener
     * are fixed from then on. Any exception while building or showing is printed, and no dialog
     * appears.
     */
    final void showGenderDialog() {
        try {
            if(genderDialog == null) {
                String[] items = { "男", "女" };
                genderDialog = new BottomListDialog(this, items, new Tool1GenderItemClickListener(this));
                genderDialog.setTitle("选择性别");
            }
            genderDialog.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Keeps the text before the first space, then cuts from its last hyphen, so yyyy-MM-dd HH:mm
     * becomes yyyy-MM. Input with no space is used whole; input with no hyphen gives lastIndexOf
     * -1, and substring throws StringIndexOutOfBoundsException.
     */
    final String toYearMonth(String date) {
        String [] dates = date.split(" ");
        date = dates[0];
        return date.substring(0, date.lastIndexOf("-"));
    }
    
    
    /**
     * One formatted current time serves twice: toYearMonth trims it for the initial text, and it
     * is passed whole as the last DateRangeDialog argument, after a fixed string in the same
     * pattern. If formatting or trimming throws, dateDialog is never created.
     */
    private void initCurrentDate() {
        try {
            // A fixed locale makes the output independent of the device's locale settings.
            String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            currentDateView.setText(toYearMonth(currentDate));
            dateDialog = new DateRangeDialog(this, new Tool1DateCallbackListener(this),
                    "1950-01-01 00:00",currentDate);
            dateDialog.setDayVisible(false);
            dateDialog.setTimeVisible(false);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
        // cancel(true) makes AsyncTask skip onPostExecute, so no toast or
        // RiskScreeningTool2Activity launch follows destruction; the fields are then cleared.
        if(submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
        if(shareTask != null) {
            shareTask.cancel(true);
            shareTask = null;
        }
    }
    
    Spinner weightSpinner;
    Spinner heightSpinner;
    
    private List<String> weightItems = new ArrayList<String>();
    private List<Map<String,Object>> weightMaps = new ArrayList<Map<String,Object>>();
    
    private List<String> heightItems = new ArrayList<String>();
    private List<Map<String,Object>> heightMaps = new ArrayList<Map<String,Object>>();
    
    Integer heightCode;
    Integer weightCode;
    private ImageView shareButton;

    private View.OnTouchListener touchListener = new Tool1TouchListener(this);
    
    
    /**
     * Fetches share text in the background. connected and error record the worker-thread outcome,
     * and showShareResult turns them into a toast or the share dialog on the UI thread.
     */
    class ShareInfoTask extends AsyncTask {
        
        private boolean connected = false;
        private Exception error;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchShareInfo(params);
        }
        
        @Override
        protected void onPostExecute(Object result) {
            showShareResult((String)result);
        }
        
        protected String fetchShareInfo(Object... params) {
            String result = null;
            try {
                // A value of 0 sets connected to false without calling the service.
                if(DeviceInfoHelper.getNetworkType(context) == 0) {
                    connected = false;
                } else {
                    connected = true;
                    result = screeningService.getShareText();
                }
            } catch(Exception e) {
                error = e;
            }
            return result;
        }
        
        protected void showShareResult(String result) {
            if(!connected) {
                showToast("没有网络连接......");
            } else if(error != null) {
                showToast(error.getMessage());
            } else if(!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing or non-boolean success counts as failure; in that branch getString
                    // throws if msg is absent, and the catch only prints it. A shareFlag of 0
                    // refuses sharing, and any other value opens the dialog with the parsed
                    // fields.
                    if(json.optBoolean("success")) {
                        JSONObject datalist = json.optJSONObject("datalist");
                        shareData = new ScreeningResult(datalist);
                        if(shareData.shareFlag == 0){
                            showToast("不可分享！");
                        }else{
                            showShareDialog(shareData.shareTitle,shareData.shareUrl,shareData.shareDescription,shareData.shareThumb);
                        }
                        
                    } else {
                        showToast(json.getString("msg"));
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        } /* end showShareResult */
        
    } /* end class ShareInfoTask */

    /**
     * The latest share task, held so onDestroy can cancel it.
     */
    ShareInfoTask shareTask;
    
    /**
     * Captures sex, birth date, height and weight at construction, so the request sends those
     * values even if the views change while it runs.
     */
    class SubmitScreeningTask extends AsyncTask {
        
        private boolean connected = false;
        private Exception error;
        int sex;
        String birthDate;
        int height;
        int weight;
        
        @Override
        protected Object doInBackground(Object[] params) {
            return submitScreening(params);
        }
        
        @Override
        protected void onPostExecute(Object result) {
            handleSubmitResult((String)result);
        }
        
        public SubmitScreeningTask(int sex,String birthDate,int height, int weight) {
            this.sex = sex;
            this.birthDate = birthDate;
            this.height = height;
            this.weight = weight;
        }
        
        
        protected String submitScreening(Object... params) {
            String result = null;
            try {
                // A code of 0 skips submitStep1 and leaves result null, and handleSubmitResult
                // then shows the no-connection toast.
                if(DeviceInfoHelper.getNetworkTypeCode(context) == 0) {
                    connected = false;
                } else {
                    connected = true;
                    result = screeningService.submitStep1(sex, birthDate, height, weight);
                }
            } catch(Exception e) {
                error = e;
            }
            return result;
        }
        
        protected void handleSubmitResult(String result) {
            // The button is re-enabled first, so every outcome, including exceptions caught below,
            // leaves it usable again.
            submitButton.setEnabled(true);
            if(!connected) {
                showToast("没有网络连接......");
            } else if(error != null) {
                showToast(error.getMessage());
            } else if(!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    // On success, the screening_id from datalist is passed on as screening_1_id. A
                    // missing datalist or id throws into the catch, which only prints, so the user
                    // stays on this screen without a message.
                    if(json.optBoolean("success")) {
                        JSONObject datalist = json.optJSONObject("datalist");
                        long screeningId = datalist.getLong("screening_id");
                        Intent intent = new Intent(RiskScreeningToolActivity.this, RiskScreeningTool2Activity.class);
                        intent.putExtra("screening_1_id", screeningId);
                        // gender is read from the activity field now, when the reply arrives,
                        // rather than captured with the other values at construction.
                        intent.putExtra("gender", gender);
                        startActivity(intent);
                    } else {
                        // optString returns an empty string for a missing msg, so a failure reply
                        // without one shows nothing.
                        String msg = json.optString("msg");
                        if(!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        } /* end handleSubmitResult */
        
    } /* end class SubmitScreeningTask */

    /**
     * The latest submit task, kept so onDestroy can cancel it.
     */
    SubmitScreeningTask submitTask;
    
}
