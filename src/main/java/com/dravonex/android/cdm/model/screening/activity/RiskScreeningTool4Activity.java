/*
 * Runs the fourth screening step. Radio groups and drug check boxes write answer codes into
 * package-private fields through listener classes in this package, validateAnswers checks them,
 * and two AsyncTasks call ScreeningService on a worker thread and report back on the UI thread.
 * onCreate must find the views before binding listeners, and it reads the screening id passed as
 * the screening_3_id extra. SubmitResultTask sends that id and the answers through submitStep4
 * and, on success, opens RiskScreeningResultActivity; ShareInfoTask fetches share text and opens
 * the share dialog unless sharing is flagged off. Both tasks store the parsed reply in
 * screeningResult.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.sharesdk.framework.ShareSDK;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.screening.bean.ScreeningResult;
import com.dravonex.android.cdm.model.screening.service.ScreeningService;

import org.json.JSONObject;

public class RiskScreeningTool4Activity extends BaseActivity {

    private Context context;
    private long screeningId;
    private ScreeningService screeningService;
    
    private ImageView shareButton;

    
    /**
     * Radio answer codes start at 0 until a button is picked, then become 1 for no and 2 for yes,
     * as the brain-death, stomach and platelet listeners write them; validateAnswers treats 0 as
     * unanswered.
     */
    int myocardialInfarctionAnswer;
    int brainDeathAnswer;
    int stomachDiseaseAnswer;
    int plateletMedicineAnswer;
    /**
     * Written by the check-box listeners as 1, 2 and 3 respectively when the box is ticked; 0
     * when it is not.
     */
    int pmOneAnswer;
    int pmTwoAnswer;
    int pmThreeAnswer;
    Button submitButton;
    LinearLayout plateletMedicineLayout;
    Object[] antiplateletDrugs = new Object[3];
    
    private RadioGroup myocardialInfarctionGroup;
    private RadioGroup brainDeathGroup;
    private RadioGroup stomachDiseaseGroup;
    private RadioGroup plateletMedicineGroup;
    private CheckBox pmOneCheckBox;
    private CheckBox pmTwoCheckBox;
    private CheckBox pmThreeCheckBox;
    
    /**
     * These hold the latest tasks so that onDestroy can cancel them; each stays null until a task
     * is stored.
     */
    ShareInfoTask shareTask;
    SubmitResultTask submitTask;
    private ScreeningResult screeningResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.screening_tool4);
        context = this;
        
        screeningService = new ScreeningService(context);
        
        // initViews has to run first: bindListeners calls setters on the views it finds and would
        // throw NullPointerException on fields that are still null.
        initViews();
        if(getIntent() != null) {
            // getLongExtra returns 0 when the extra is missing, and SubmitResultTask later sends
            // this field to submitStep4 unchanged.
            screeningId = getIntent().getLongExtra("screening_3_id", 0);
        }
        bindListeners();
    }
    
    public void initViews() {
        this.setHeaderTitle("筛查工具");
        shareButton = (ImageView) findViewById(R.id.app_header_share);
        shareButton.setVisibility(View.VISIBLE);
        this.setupHeaderLeft();
        
        myocardialInfarctionGroup = (RadioGroup) findViewById(R.id.myocardial_infarction_group);
        brainDeathGroup = (RadioGroup) findViewById(R.id.brain_death_group);
        stomachDiseaseGroup = (RadioGroup) findViewById(R.id.stomach_disease_group);
        plateletMedicineGroup = (RadioGroup) findViewById(R.id.platelet_medicine_group);
        
        plateletMedicineLayout = (LinearLayout) findViewById(R.id.pm_linearLayout);
        pmOneCheckBox = (CheckBox) findViewById(R.id.pm_1_checked);
        pmTwoCheckBox = (CheckBox) findViewById(R.id.pm_2_checked);
        pmThreeCheckBox = (CheckBox) findViewById(R.id.pm_3_checked);
        
        submitButton = (Button) findViewById(R.id.screening_submit4);

    }
    
    public void bindListeners() {
        myocardialInfarctionGroup.setOnCheckedChangeListener(new Tool4MyocardialListener(this));
        brainDeathGroup.setOnCheckedChangeListener(new BrainDeathCheckListener(this));
        stomachDiseaseGroup.setOnCheckedChangeListener(new StomachDiseaseCheckListener(this));
        plateletMedicineGroup.setOnCheckedChangeListener(new PlateletMedicineCheckListener(this));
        
        pmOneCheckBox.setOnCheckedChangeListener(new PmOneCheckListener(this));
        pmTwoCheckBox.setOnCheckedChangeListener(new PmTwoCheckListener(this));
        pmThreeCheckBox.setOnCheckedChangeListener(new PmThreeCheckListener(this));
        
        submitButton.setOnClickListener(new Tool4SubmitClickListener(this));
        shareButton.setOnClickListener(new Tool4ShareClickListener(this));

    }
    
    /**
     * Checks the four questions in screen order and returns false at the first unanswered one
     * after a toast asking it, so only one prompt shows per call. The drug boxes count only when
     * the platelet answer is 2: codes 0+0+0 fail with a drug prompt, while 0+2+0 = 2 or 1+0+3 = 4
     * pass.
     */
    final boolean validateAnswers() {
        if(this.myocardialInfarctionAnswer == 0) {
            this.showToast("您是否患有冠心病或心肌梗死?");
            return false;
        }
        if(this.brainDeathAnswer == 0) {
            this.showToast("您是否患有脑中卒?");
            return false;
        }
        if(this.stomachDiseaseAnswer == 0) {
            this.showToast("您是否患有肠胃疾病?");
            return false;
        }
        if(this.plateletMedicineAnswer == 0) {
            this.showToast("您是否在服用血小板药物?");
            return false;
        }
        if(this.plateletMedicineAnswer == 2) {
            if(this.pmOneAnswer + this.pmTwoAnswer + this.pmThreeAnswer == 0) {
                this.showToast("请选择抗血小板药物!");
                return false;
            }
        }
        return true;
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so neither task
        // shows a toast or dialog, or starts an activity, after this screen is destroyed; nulling
        // the fields then drops the references.
        if(submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
        if(shareTask != null) {
            shareTask.cancel(true);
            shareTask = null;
        }
    }
    
    /**
     * Fetches share text off the UI thread. The worker writes connected and error, and
     * showShareResult reads them to pick which message, if any, to show.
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
                // A network type of 0 sets connected to false and skips the request, which leaves
                // result null.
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
        
        /**
         * The checks run in priority order: offline first, then a stored exception, then the
         * reply. An online call that returned null or empty text shows nothing.
         */
        protected void showShareResult(String result) {
            if(!connected) {
                showToast("没有网络连接......");
            } else if(error != null) {
                showToast(error.getMessage());
            } else if(!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    // optBoolean gives false when success is absent or is not a boolean, which
                    // sends such replies to the msg branch. A shareFlag of 0 blocks sharing; any
                    // other value opens the dialog with title, url, description and thumbnail in
                    // that order.
                    if(json.optBoolean("success")) {
                        JSONObject datalist = json.optJSONObject("datalist");
                        screeningResult = new ScreeningResult(datalist);
                        if(screeningResult.shareFlag == 0){
                            showToast("不可分享！");
                        }else{
                            showShareDialog(screeningResult.shareTitle,screeningResult.shareUrl,screeningResult.shareDescription,screeningResult.shareThumb);
                        }
                        
                    } else {
                        String msg = json.optString("msg");
                        if(!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        } /* end showShareResult */
        
    } /* end class ShareInfoTask */
    
    
    /**
     * Takes the answers at construction, so later taps do not change a task that is already built.
     * The drug array is stored by reference, so any writes to that same array made before
     * doInBackground reads it are seen.
     */
    class SubmitResultTask extends AsyncTask {
        
        private boolean connected = false;
        private Exception error;

        int myocardialInfarction;
        int brainDeath;
        int stomachDisease;
        int plateletMedicine;
        Object[] antiplateletDrugs;
        
        @Override
        protected Object doInBackground(Object[] params) {
            return submitScreening(params);
        }
        
        @Override
        protected void onPostExecute(Object result) {
            handleSubmitResult((String)result);
        }
        
        public SubmitResultTask(int myocardialInfarction,int brainDeath,int stomachDisease,int plateletMedicine,Object[] antiplateletDrugs) {
            this.myocardialInfarction = myocardialInfarction;
            this.brainDeath = brainDeath;
            this.stomachDisease = stomachDisease;
            this.plateletMedicine = plateletMedicine;
            this.antiplateletDrugs = antiplateletDrugs;
        }
        
        protected String submitScreening(Object... params) {
            String result = null;
            try {
                // A code of 0 marks the task offline and skips submitStep4, which leaves result
                // null.
                if(DeviceInfoHelper.getNetworkTypeCode(context) == 0) {
                    connected = false;
                } else {
                    connected = true;
                    result = screeningService.submitStep4(screeningId,myocardialInfarction,brainDeath,stomachDisease,plateletMedicine,antiplateletDrugs);
                }
            } catch(Exception e) {
                error = e;
            }
            return result;
        }
        
        protected void handleSubmitResult(String result) {
            // The button is re-enabled before any branch, so it is usable again after every
            // outcome, including exceptions caught below.
            submitButton.setEnabled(true);
            if(!connected) {
                showToast("没有网络连接......");
            } else if(error != null) {
                showToast(error.getMessage());
            } else if(!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    // getBoolean, unlike optBoolean, throws when success is missing, and getString
                    // below does the same for a missing msg. Both land in the catch, which only
                    // prints, so no toast appears.
                    if(json.getBoolean("success")) {
                        JSONObject datalist = json.optJSONObject("datalist");
                        screeningResult = new ScreeningResult(datalist);
                        String shareTitle = screeningResult.shareTitle;
                        String shareUrl = screeningResult.shareUrl;
                        String shareThumb = screeningResult.shareThumb;
                        String shareDes = screeningResult.shareDescription;
                        // The four share fields parsed from datalist travel as extras, while
                        // screeningResult keeps the whole parsed reply on this activity.
                        Intent intent = new Intent(RiskScreeningTool4Activity.this,
                                RiskScreeningResultActivity.class);
                        intent.putExtra("share_url", shareUrl);
                        intent.putExtra("share_title",shareTitle);
                        intent.putExtra("share_thumb",shareThumb);
                        intent.putExtra("share_des", shareDes);
                        startActivity(intent);
                    } else {
                        showToast(json.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } /* end handleSubmitResult */
        
    } /* end class SubmitResultTask */
    
}
