/*
 * Collects a research application form and sends it. onClick either reads all fifteen trimmed
 * fields and starts a SubmitTask, or hides the soft keyboard for a tap on the root layout.
 * SubmitTask snapshots the values, disables the submit label in onPreExecute and posts the values
 * through ResearchApi off the main thread. On success it leaves the label disabled and schedules
 * ResearchSubmitRedirectThread three seconds later; on failure or cancellation it re-enables the
 * label. ShareInfoTask loads share settings, and showShare opens the share dialog only when
 * share_flag is "1". onDestroy stops ShareSDK and cancels a pending submit.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.research.api.ResearchApi;

/**
 * 研究申请
 *
 */
public class ResearchSubmitActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The submit label doubles as the progress indicator. It is disabled while a SubmitTask runs
	 * and after it succeeds, and restored when the task fails or is cancelled.
	 */
	private TextView submitButton;
	private EditText    nameEdit;
	private EditText     cityEdit;
	private EditText    birthdayEdit;
	private EditText    titleEdit;
	private EditText    telEdit;
	private EditText    emailEdit;
	private EditText    companyEdit;
	private EditText    addressEdit;
	private EditText    postcodeEdit;
	private EditText    educationEdit; 
	private EditText    workEdit; 
	private EditText    researchEdit; 
	private EditText    question1Edit; 
	private EditText    question2Edit; 
	private EditText    question3Edit; 
	/**
	 * Root container; tapping it away from an input hides the keyboard.
	 */
	private LinearLayout rootLayout;
	private ResearchApi  researchService;
	
	private SubmitTask submitTask;
	/**
	 * Last values read from the form; each SubmitTask copies them at construction.
	 */
	private String name;
    private String city;
    private String birthday;
    private String title;
    private String tel;
    private String email;
    private String company;
    private String address;
    private String postcode;
    private String educationBackground;
    private String workExperience;
    private String researchExperience;
    private String question1;
    private String question2;
    private String question3;
    private ImageView shareButton;
    ShareInfoTask shareInfoTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_research_submit);
		
		context = this;
		researchService = new ResearchApi();
		initViews();
		initListeners();
		
	}
    
	/**
	 * @Description: 初始化
	 */
	private void initViews() {
		setHeaderTitle("科研申请");
        setupHeaderLeft();
		
		submitButton = 	(TextView)findViewById(R.id.submit);
		
		nameEdit       = (EditText) findViewById(R.id.apply_name);
		cityEdit       = (EditText)findViewById(R.id.apply_city);
		birthdayEdit   = (EditText) findViewById(R.id.apply_birthday);
		titleEdit      = (EditText)findViewById(R.id.apply_title);
		telEdit        = (EditText) findViewById(R.id.apply_tel);
		emailEdit      = (EditText)findViewById(R.id.apply_email);
		companyEdit    = (EditText) findViewById(R.id.apply_company);
		addressEdit    = (EditText)findViewById(R.id.apply_address);
		postcodeEdit   = (EditText) findViewById(R.id.apply_postcode);
		educationEdit  = (EditText)findViewById(R.id.education_background);
		workEdit       = (EditText) findViewById(R.id.work_experience);
		researchEdit   = (EditText)findViewById(R.id.research_experience);
		question1Edit  = (EditText)findViewById(R.id.question1);
		question2Edit  = (EditText)findViewById(R.id.question2);
		question3Edit  = (EditText)findViewById(R.id.question3);
		
		rootLayout = (LinearLayout) findViewById(R.id.traceroute_rootview);

		rootLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		// 分享
		shareButton = (ImageView) findViewById(R.id.app_header_share);
		// The share button is always visible here, unlike the detail screen where the apply type
		// decides.
		shareButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Values are trimmed, so whitespace-only input is sent as an empty string; no field is
			// checked here before sending.
			name = nameEdit.getText().toString().trim();
			city = cityEdit.getText().toString().trim();
			birthday = birthdayEdit.getText().toString().trim();
			title = titleEdit.getText().toString().trim();
			tel = telEdit.getText().toString().trim();
			email = emailEdit.getText().toString().trim();
			company = companyEdit.getText().toString().trim();
			address = addressEdit.getText().toString().trim();
			postcode = postcodeEdit.getText().toString().trim();
			educationBackground = educationEdit.getText().toString().trim();
			workExperience = workEdit.getText().toString().trim();
			researchExperience = researchEdit.getText().toString().trim();
			question1 = question1Edit.getText().toString().trim();
			question2 = question2Edit.getText().toString().trim();
			question3 = question3Edit.getText().toString().trim();
			// A previous task is cancelled before the new one replaces it, so only the newest
			// task's onPostExecute can run.
			if(submitTask!= null)
				submitTask.cancel(true);
			submitTask = new SubmitTask(name, city, birthday, title, tel, email, company, 
					                    address, postcode, educationBackground, workExperience, 
					                    researchExperience, question1, question2, question3);
			submitTask.execute();
			break;
		}
		
		// This is a second switch rather than another case: every click passes through both, and
		// only the matching id acts.
		switch (v.getId()) {
		case R.id.traceroute_rootview:
			// 点击空白处隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 hides the keyboard unconditionally. The token comes from the clicked root
			// view, which shares its window with the inputs.
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					0);
			break;
		}
	}
	
	/**
	 * @Description: 事件监听
	 */
	private void initListeners() {		
		// 分享
		shareButton.setOnClickListener(new ResearchSubmitShareClickListener(ResearchSubmitActivity.this));
	}
	
	class ShareInfoTask extends AsyncTask<Object, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(Object... params) {
            return loadShareInfo(params);
        }
        /**
         * Runs on the background thread. Network code 0 yields networkUnavailable without a
         * request, and any exception becomes serverError.
         */
        protected ApiResult loadShareInfo(Object... params){
            ApiResult result = null;
            try {
                if(DeviceInfoHelper.getNetworkTypeCode(context) == 0){
                    result = ApiResult.networkUnavailable();
                }else{
                    result = researchService.getApplyShare();
                }
            }
            catch (Exception e) {
                result = ApiResult.serverError();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            handleShareInfo(result);
        }
        /**
         * A failure toasts only when the result has a message; success goes to showShare.
         */
        protected void handleShareInfo(ApiResult result) {
            if(!result.success){
                if(result.hasMessage()){
                    showToast(result.message);
                }
            } else {
                showShare(result);
            }
        }
    }
	
	/**
	 * optString returns an empty string for a missing key, so shareFlag is never null and equals
	 * cannot throw. Any value other than "1", including a missing flag, gives the not-shareable
	 * toast. The catch only prints exceptions thrown by showShareDialog.
	 */
	private void showShare(ApiResult result) {
        String shareFlag = result.dataObject.optString("share_flag");
        String shareTitle = result.dataObject.optString("share_title");
        String shareDes = result.dataObject.optString("share_des");
        String shareThumb = result.dataObject.optString("share_thumb");
        String shareUrl = result.dataObject.optString("share_url");
        try{
            if(shareFlag.equals("1")){
                showShareDialog(shareTitle, shareUrl, shareDes, shareThumb);
            }else{
                showToast("不可以分享");
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
	
	 @Override
	  protected void onDestroy() {
	    super.onDestroy();
			
			ShareSDK.stopSDK(this);
			// Cancelling keeps onPostExecute from running after the activity is gone, so no
			// redirect gets scheduled after destroy; onCancelled still runs and resets the label.
			if(submitTask != null){
				submitTask.cancel(true);
				submitTask = null;
			}
	}
	 
	/**
	 * 提交报名
	 */
	class SubmitTask extends AsyncTask<String, Void, ApiResult> {
	    private String name;
        private String city;
        private String birthday;
        private String title;
        private String tel;
        private String email;
        private String company;
        private String address;
        private String postcode;
        private String educationBackground;
        private String workExperience;
        private String researchExperience;
        private String question1;
        private String question2;
        private String question3;
        /**
         * Reference to the enclosing activity, fixed for the life of this task.
         */
        final ResearchSubmitActivity activity = ResearchSubmitActivity.this;
		/**
		 * Each argument is copied to the field of the same name. submitResearch sends these
		 * fields, so later edits or clicks do not change a request already in flight.
		 */
		SubmitTask(String name, String city, String birthday, String title, String tel, String email, String company, 
                String address, String postcode, String educationBackground, String workExperience, 
                String researchExperience, String question1, String question2, String question3){
			this.city = city;
			this.name = name;
			this.birthday          = birthday;
			this.title = title;
			this.tel    = tel;
            this.email      = email;
            this.company = company;
            this.address = address;
            this.postcode = postcode;
            this.educationBackground      = educationBackground;
            this.workExperience = workExperience;
            this.researchExperience = researchExperience;
            this.question1 = question1;
            this.question2 = question2;
            this.question3 = question3;
		}
				
	
		@Override
		protected ApiResult doInBackground(String... params) {
			return submitResearch(params);
		}
		
		/**
		 * Runs on the main thread before doInBackground; disabling the label blocks a second tap
		 * while the request is out.
		 */
		@Override
		protected void onPreExecute() {
			submitButton.setEnabled(false);
			submitButton.setText("提交中...");
		}
		
		/**
		 * Restores the label after cancellation, for example when a new submit replaces this task
		 * or onDestroy cancels it.
		 */
		@Override
		protected void onCancelled(){
			super.onCancelled();
			submitButton.setEnabled(true);
			submitButton.setText("提 交");
		}
		
		/**
		 * Runs on the background thread; the values sent come from the task's fields, not from
		 * params. Network type 0 returns networkUnavailable without sending, and any exception
		 * becomes serverError.
		 */
		protected ApiResult submitResearch(String... params){
			ApiResult result = null;
			try {
				if(DeviceInfoHelper.getNetworkType(context) == 0){
					result = ApiResult.networkUnavailable();
				}else{
				    result = researchService.submitApply(name, city, birthday, title, tel, email, company, 
                            address, postcode, educationBackground, workExperience, 
                            researchExperience, question1, question2, question3);
				}
			}
			catch (Exception e) {
				result = ApiResult.serverError();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleSubmitResult(result);
		}
		protected void handleSubmitResult(ApiResult result) {
			if(!result.success){
			    submitButton.setEnabled(true);
                submitButton.setText("提 交");
				if(result.hasMessage()){
					showToast(result.message);
				}
			}else{
				// Stays disabled until the redirect, so the same application is not sent twice.
				submitButton.setEnabled(false);
				submitButton.setText("提 交 成 功");
				// The Handler is created here on the main thread, so the redirect runs there after
				// 3000 ms; it receives this task rather than the activity.
				new Handler().postDelayed(new ResearchSubmitRedirectThread(SubmitTask.this), 3000);
			}
		}
	}
}
