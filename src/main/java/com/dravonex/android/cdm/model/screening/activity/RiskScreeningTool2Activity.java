/*
 * Collects the second screening step (smoking, family cardiovascular history, menopause for gender
 * 0, diabetes, and a medicine follow-up when diabetes is 2), checks it and posts it on a worker
 * thread. onCreate reads the step-one id and the gender extra, looks up the views, then attaches
 * listeners. validate gates submission. SubmitTask sends a copy of the answers and, on success,
 * opens RiskScreeningTool3Activity with the returned id. ShareInfoTask fetches share text for a
 * share dialog, and onDestroy cancels whichever task is still held.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.screening.bean.ScreeningResult;
import com.dravonex.android.cdm.model.screening.service.ScreeningService;

import org.json.JSONObject;

public class RiskScreeningTool2Activity extends BaseActivity {
	
	private RadioGroup smokingGroup;
	private RadioGroup menopauseGroup;
	private RadioGroup cvdGroup;
	private RadioGroup diabetesGroup;
	private RadioGroup hypoglycemicGroup;
	private TextView cvdLabel;
	
	Button submitButton;
	private LinearLayout menopauseLayout;
	LinearLayout hypoglycemicLayout;
	/**
	 * Answer codes where 0 means no answer; validate rejects 0 for every question that is
	 * required.
	 */
	int smoking, menopause, cvd, diabetes, hypoglycemic;
	/**
	 * Comes from the "gender" extra with a default of 0. A missing extra therefore takes the
	 * gender-0 path: the menopause row shows, its listener is bound, its answer is required and
	 * the six-value submit is used.
	 */
	private Integer gender;
	/**
	 * Step-one id, or 0 when the extra is absent; it is sent with the step-two answers.
	 */
	private long screeningId;
	
	SubmitTask submitTask;
	ShareInfoTask shareTask;
	private ImageView shareView;
	private ScreeningResult result;
	private ScreeningService screeningService;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screening_tool2);
		context = this;
		screeningService = new ScreeningService(context);
		
		if(getIntent() != null){
			screeningId = getIntent().getLongExtra("screening_1_id", 0);
		}
		
		// Must run before the gender check below, because menopauseLayout is looked up here.
		initViews();
		
		if(getIntent() != null){
			gender = getIntent().getIntExtra("gender", 0);
			if(gender == 0){
				menopauseLayout.setVisibility(View.VISIBLE);
			}
		}
		
		// Runs after gender is read, because it uses gender to decide whether to bind the
		// menopause listener.
		bindListeners();
	}
	
	public void initViews(){
		setHeaderTitle("筛查工具");
		shareView = (ImageView) this.findViewById(R.id.app_header_share);
		shareView.setVisibility(View.VISIBLE);
		setupHeaderLeft();
		
		smokingGroup = (RadioGroup) this.findViewById(R.id.smoking_group);
		menopauseGroup = (RadioGroup) this.findViewById(R.id.menopause_group);
		cvdGroup = (RadioGroup) this.findViewById(R.id.cvd_group);
		diabetesGroup = (RadioGroup) this.findViewById(R.id.diabetes_group);
		hypoglycemicGroup = (RadioGroup) this.findViewById(R.id.hypoglycemic_group);
		submitButton = (Button) this.findViewById(R.id.screening_submit2);
		menopauseLayout = (LinearLayout) this.findViewById(R.id.menopause_linearLayout);
		hypoglycemicLayout = (LinearLayout) this.findViewById(R.id.hypoglycemic_linearLayout);
		cvdLabel = (TextView) this.findViewById(R.id.cvd_tv);
		cvdLabel.setText("(直系亲属中有男<55或者女性<65的心血管疾病并发史)");
	}
	
	public void bindListeners(){
		smokingGroup.setOnCheckedChangeListener(new Tool2SmokingListener(this));
		if(gender == 0){
			menopauseGroup.setOnCheckedChangeListener(new Tool2MenopauseListener(this));
		}
		cvdGroup.setOnCheckedChangeListener(new Tool2CvdListener(this));
		diabetesGroup.setOnCheckedChangeListener(new Tool2DiabetesListener(this));
		hypoglycemicGroup.setOnCheckedChangeListener(new Tool2HypoglycemicListener(this));
		submitButton.setOnClickListener(new Tool2SubmitClickListener(this));
		shareView.setOnClickListener(new Tool2ShareClickListener(this));
	}
	
	/**
	 * 表单验证
	 */
	final boolean validate(){
		// Checks the answers in a fixed order and toasts only the first gap; it returns true only
		// when every required answer is non-zero. For example, smoking=1, cvd=1, gender=1,
		// diabetes=1 passes with menopause and hypoglycemic still 0.
		boolean flag = false;
		if(smoking == 0){
			showToast("您是否抽烟?");
		}else if(cvd == 0){
			showToast("请选择是否有心血管疾病!");
		}else if(gender == 0 && menopause == 0){
			showToast("请选择是否绝经！");
		}else if(diabetes == 0){
			showToast("请选择您是否患有糖尿病!");
		}else if(diabetes == 2 && hypoglycemic == 0){
			showToast("请选择您是否服用降糖药!");
		}else{
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts a running background call, and AsyncTask then skips
		// onPostExecute, so a closed screen gets no toast or navigation.
		ShareSDK.stopSDK(this);
		if(submitTask != null){
			submitTask.cancel(true);
			submitTask = null;
		}
		if(shareTask != null){
			shareTask.cancel(true);
			shareTask = null;
		}
	}
	/**
	 *获取分享异步任务
	 */
	class ShareInfoTask  extends AsyncTask<Object, Object, Object> {
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes those writes
		 * visible on the UI thread. A network type of 0 counts as offline.
		 */
		private boolean hasNetwork = false;
		private Exception error;
		
		@Override
		protected Object doInBackground(Object... params) {
			return fetchInBackground(params);
		}
		@Override
		protected void onPostExecute(Object result) {
			handleShareResult((String) result);
		}
		
		protected String fetchInBackground(Object... params) {
			String response = null;
			try {
				int networkType = DeviceInfoHelper.getNetworkType(context);
				if (networkType == 0) {
					hasNetwork = false;
				} else {
					hasNetwork = true;
					response = screeningService.getShareText();
				}
			} catch (Exception e) {
				error = e;
			}
			return response;
		}
		
		/**
		 * Reports one outcome on the UI thread: offline, the caught exception's message, or the
		 * parsed reply. On success the datalist is stored as the activity's result, and the dialog
		 * opens unless shareFlag is 0. On failure a non-empty msg is shown. An empty reply, or a
		 * JSON error such as a missing msg key, only logs a stack trace.
		 */
		protected void handleShareResult(String result) {
			if (!hasNetwork) {
				showToast("没有网络连接......");
			}  else if (error != null) {
				showToast(error.getMessage());
			} else if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject object = new JSONObject(result);
					
					boolean success = object.optBoolean("success");
					if (success) {
						JSONObject jo = object.optJSONObject("datalist");
						RiskScreeningTool2Activity.this.result = new ScreeningResult(jo);
						if (RiskScreeningTool2Activity.this.result.shareFlag==0) {
							showToast("不可分享！");
						} else {
							showShareDialog(RiskScreeningTool2Activity.this.result.shareTitle,
									RiskScreeningTool2Activity.this.result.shareUrl,
									RiskScreeningTool2Activity.this.result.shareDescription,
									RiskScreeningTool2Activity.this.result.shareThumb);
						}
					} else {
						String errMsg = object.getString("msg");
						if (!TextUtils.isEmpty(errMsg)) {
							showToast(errMsg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 提交筛查第二步异步任务
	 */
	class SubmitTask extends AsyncTask<Object, Object, Object>{
		private boolean hasNetwork = false;
		private Exception error;
		/**
		 * Answers are copied when the task is built, so taps made while the request runs don't
		 * change what is sent.
		 */
		int smoking, menopause, cvd, diabetes, hypoglycemic;
		
		public SubmitTask(int smoking, int menopause, int cvd, int diabetes,
				int hypoglycemic) {
			this.smoking = smoking;
			this.menopause = menopause;
			this.cvd = cvd;
			this.diabetes = diabetes;
			this.hypoglycemic = hypoglycemic;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return submitInBackground(params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			handleSubmitResult((String) result);
		}

		protected String submitInBackground(Object... params) {
			String response = null;
			try {
				int networkType = DeviceInfoHelper.getNetworkTypeCode(context);
				if (networkType == 0) {
					hasNetwork = false;
				} else {
					hasNetwork = true;
					// Gender 0 sends menopause along with the rest, and gender 1 omits it. Any
					// other gender leaves response null, so handleSubmitResult only enables the
					// button.
					if(gender == 0){
						response = screeningService.submitStep2(screeningId, smoking, menopause, cvd, diabetes, hypoglycemic);
					}else if(gender == 1){
						response = screeningService.submitStep2(screeningId, smoking, cvd, diabetes, hypoglycemic);
					}
				}
			} catch (Exception e) {
				error = e;
				e.printStackTrace();
			}
			return response;
		}
		
		protected void handleSubmitResult(String result) {
			// Enabled before any branch, so every outcome, offline and errors included, lets the
			// user submit again.
			submitButton.setEnabled(true);
			if(!hasNetwork){
				showToast("没有网络连接......");
			} else if (error != null) {
				showToast(error.getMessage());
			} else if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					// getBoolean throws if success is missing or not a boolean, and the catch only
					// logs it.
					boolean success = json.getBoolean("success");
					if (success) {
						JSONObject dataList = json.optJSONObject("datalist");
						// optLong gives 0 if screening_id is absent. This local hides the
						// screeningId field, and its value goes to step three as screening_2_id.
						long screeningId = dataList.optLong("screening_id");
						Intent intent = new Intent(RiskScreeningTool2Activity.this, RiskScreeningTool3Activity.class);
						intent.putExtra("screening_2_id", screeningId);
						startActivity(intent);
					} else {
						String errMsg = json.getString("msg");
						if (!TextUtils.isEmpty(errMsg)) {
							showToast(errMsg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
