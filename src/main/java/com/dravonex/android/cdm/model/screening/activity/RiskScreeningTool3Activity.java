/*
 * Collects the third screening step, on lipids and blood pressure, checks it and posts it in the
 * background, following the same flow as step two. onCreate reads the step-two id. initViews looks
 * up the views and sets the cholesterol and pressure option labels, and bindListeners attaches one
 * listener per group plus the submit and share clicks. validate parses the typed pressure and
 * checks the answers in order. SubmitTask sends a snapshot of them and, on success, opens
 * RiskScreeningTool4Activity with the returned id under screening_3_id. ShareInfoTask fetches
 * share text for a share dialog.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.sharesdk.framework.ShareSDK;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.screening.bean.ScreeningResult;
import com.dravonex.android.cdm.model.screening.service.ScreeningService;

import org.json.JSONObject;

public class RiskScreeningTool3Activity extends BaseActivity {
	
	private RadioGroup hyperlipidemiaGroup;//否患有高血脂
	private RadioGroup lipidMedicineGroup;//否服用降脂药
	private RadioGroup cholesterolGroup;//总胆固醇水平
	private RadioGroup hypertensionGroup;//否患有高血压
	private RadioGroup bloodPressureMedicineGroup;//否服用降血压药物
	private RadioGroup lowPressureGroup;//治疗前舒张压(低压)
	private RadioGroup chpGroup;//治疗后高血压
	private RadioButton cholesterolLevel1, cholesterolLevel2, cholesterolLevel3,
						cholesterolLevel4, cholesterolLevel5, cholesterolUnknown, 
						lowPressure1, lowPressure2, lowPressure3, lowPressure4, lowPressure5, lowPressure6;
	private RadioButton chp1, chp2;
	
	Button submitButton;
	EditText bloodPressureInput;
	LinearLayout lipidMedicineLayout, cholesterolLayout, bloodPressureMedicineLayout, bloodPressureLayout;
	/**
	 * Answer codes where 0 means unanswered. preTreatmentHighBp is the one value that validate
	 * fills itself, from the typed text.
	 */
	int hyperlipidemia, lipidMedicine, cholesterolLevel, hypertension, antihypertensiveMedicine,
		preTreatmentHighBp, preTreatmentLowBp, postTreatmentHighBp;
	/**
	 * Step-two id, or 0 when the extra is absent; it is sent with the step-three answers.
	 */
	private long screeningId;
	private ScreeningService screeningService;
	private Context context;
	SubmitTask submitTask;
	private ImageView shareView;
	private ScreeningResult result;
	ShareInfoTask shareTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screening_tool3);
		context = this;
		screeningService = new ScreeningService(context);
		
		if(getIntent() != null){
			screeningId = getIntent().getLongExtra("screening_2_id", 0);
		}
		
		// initViews must come first, because the listeners are attached to the views it looks up.
		initViews();
		bindListeners();
	}
	
	public void initViews(){
		setHeaderTitle("筛查工具");
		shareView = (ImageView) this.findViewById(R.id.app_header_share);
		shareView.setVisibility(View.VISIBLE);
		setupHeaderLeft();
		
		submitButton = (Button) this.findViewById(R.id.screening_submit3);
		//是否患有高血脂
		hyperlipidemiaGroup = (RadioGroup) this.findViewById(R.id.hyperlipidemia_group);
		lipidMedicineGroup = (RadioGroup) this.findViewById(R.id.lipid_medicine_group);
		lipidMedicineLayout = (LinearLayout) this.findViewById(R.id.lipid_medicine_linearLayout);
		cholesterolLayout = (LinearLayout) this.findViewById(R.id.cholesterol_LinearLayout);
		cholesterolGroup = (RadioGroup) this.findViewById(R.id.cholesterol_group);
		cholesterolLevel1 = (RadioButton) this.findViewById(R.id.cholesterol_1);
		cholesterolLevel2 = (RadioButton) this.findViewById(R.id.cholesterol_2);
		cholesterolLevel3 = (RadioButton) this.findViewById(R.id.cholesterol_3);
		cholesterolLevel4 = (RadioButton) this.findViewById(R.id.cholesterol_4);
		cholesterolLevel5 = (RadioButton) this.findViewById(R.id.cholesterol_5);
		cholesterolUnknown = (RadioButton) this.findViewById(R.id.cholesterol_dont_know);
		//是否患有高血压
		hypertensionGroup = (RadioGroup) this.findViewById(R.id.hbp_group);
		bloodPressureMedicineGroup = (RadioGroup) this.findViewById(R.id.bpressure_medicine_group);
		bloodPressureMedicineLayout = (LinearLayout) this.findViewById(R.id.bmedicine_linearLayout);
		bloodPressureLayout = (LinearLayout) this.findViewById(R.id.blood_pressure_linearLayout);
		bloodPressureInput = (EditText) this.findViewById(R.id.blood_pressure);
		lowPressureGroup = (RadioGroup) this.findViewById(R.id.low_pressure_group);
		lowPressure1 = (RadioButton) this.findViewById(R.id.low_pressure_1);
		lowPressure2 = (RadioButton) this.findViewById(R.id.low_pressure_2);
		lowPressure3 = (RadioButton) this.findViewById(R.id.low_pressure_3);
		lowPressure4 = (RadioButton) this.findViewById(R.id.low_pressure_4);
		lowPressure5 = (RadioButton) this.findViewById(R.id.low_pressure_5);
		lowPressure6 = (RadioButton) this.findViewById(R.id.low_pressure_6);
		chpGroup = (RadioGroup) this.findViewById(R.id.chp_group);
		chp1 = (RadioButton) this.findViewById(R.id.chp_1);
		chp2 = (RadioButton) this.findViewById(R.id.chp_2);
		//page 3
		cholesterolLevel1.setText("<4.14mmol/L(<160mg/dl)");
		cholesterolLevel2.setText("4.15-5.17mmol/L(160-199mg/dl)");
		cholesterolLevel3.setText("5.18-6.21mmol/L(200-239mg/dl)");
		cholesterolLevel4.setText("6.22-7.24mmol/L(240-279mg/dl)");
		cholesterolLevel5.setText("≥7.25mmol/L(≥280mg/dl)");
		cholesterolUnknown.setText("不清楚");
		lowPressure1.setText("小于80mmHg");
		lowPressure2.setText("80-84mmHg");
		lowPressure3.setText("85-89mmHg");
		lowPressure4.setText("90-99mmHg");
		lowPressure5.setText("大于等于100mmHg");
		lowPressure6.setText("不清楚");
		chp1.setText("小于等于140mmHg");
		chp2.setText("大于等于140mmHg");
	}
	
	public void bindListeners(){
		shareView.setOnClickListener(new Tool3ShareClickListener(this));
		hyperlipidemiaGroup.setOnCheckedChangeListener(new Tool3HyperlipidemiaListener(this));
		lipidMedicineGroup.setOnCheckedChangeListener(new Tool3LipidMedicineListener(this));
		cholesterolGroup.setOnCheckedChangeListener(new Tool3CholesterolListener(this));
		hypertensionGroup.setOnCheckedChangeListener(new Tool3HbpListener(this));
		bloodPressureMedicineGroup.setOnCheckedChangeListener(new Tool3BpMedicineListener(this));
		lowPressureGroup.setOnCheckedChangeListener(new Tool3LowPressureListener(this));
		chpGroup.setOnCheckedChangeListener(new Tool3ChpListener(this));
		submitButton.setOnClickListener(new Tool3SubmitClickListener(this));
	}
	
	/**
	 * 表单验证
	 */
	final boolean validate(){
		// Parses the typed systolic value before the checks. An empty field, or text that is no
		// int, sets preTreatmentHighBp to 0, as if nothing were entered.
		boolean flag = false;
		
		// The pattern accepts only 1 to 9 digits, so parseInt cannot overflow. 999999999 fits in
		// an int, while a 10-digit entry such as 3000000000 is rejected and leaves 0. Signs,
		// decimals such as 135.5 and inner spaces also leave 0.
		String pressure = bloodPressureInput.getText().toString().trim();
		// Reset on every call, so a value parsed on an earlier call does not survive once the
		// field is cleared or made invalid.
		preTreatmentHighBp = 0;
		if(pressure != null && !"".equals(pressure) && !"null".equals(pressure) && pressure.matches("\\d{1,9}"))
			preTreatmentHighBp = Integer.parseInt(pressure);
		// Only the first failing check shows a toast. The lipid follow-ups are required only when
		// hyperlipidemia is 2, and the four pressure follow-ups only when hypertension is 2. For
		// example, hyperlipidemia=1 and hypertension=1 pass with everything else 0. hypertension=2
		// with the input "abc" stops at the pre-treatment high-pressure toast.
		if(hyperlipidemia == 0){
			showToast("您是否患有高血脂?");
		}else if(hyperlipidemia == 2 && lipidMedicine == 0){
			showToast("您是否服用降脂药?");
		}else if(hyperlipidemia == 2 && cholesterolLevel == 0){
			showToast("请选择胆固醇水平!");
		}else if(hypertension == 0){
			showToast("您是否有高血压!");
		}else if(hypertension == 2 && antihypertensiveMedicine == 0){
			showToast("请选择您是否服用降压药!");
		}else if(hypertension == 2 && preTreatmentHighBp == 0){
			showToast("治疗前舒张压(高压)不能为空!");
		}else if(hypertension == 2 && preTreatmentLowBp == 0){
			showToast("请选择治疗前舒张压(低压)!");
		}else if(hypertension == 2 && postTreatmentHighBp == 0){
			showToast("请选择治疗后舒张压(高压)!");
		}else{
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels only submitTask. cancel(true) interrupts its background call, and AsyncTask then
		// skips onPostExecute, so nothing navigates after the screen is gone.
		ShareSDK.stopSDK(this);
		if(submitTask != null){
			submitTask.cancel(true);
			submitTask = null;
		}
	}
	/**
	 * 获取分享异步任务
	 */
	class ShareInfoTask  extends AsyncTask<Object, Object, Object> {
		/**
		 * Written in doInBackground and read in onPostExecute on the UI thread; AsyncTask makes
		 * those writes visible there. A network type of 0 counts as offline.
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
		 * Reports one outcome: offline, the exception's message, or the parsed reply; an empty or
		 * null reply shows nothing. On success the datalist becomes the activity's result, and the
		 * dialog opens unless shareFlag is 0. On failure msg is shown even when it is empty, and a
		 * missing msg key throws and is only logged.
		 */
		protected void handleShareResult(String result) {
			if (!hasNetwork) {
				showToast("没有网络连接......");
			}  else if (error != null) {
				showToast(error.getMessage());
			} else if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					boolean success = jsonObject.optBoolean("success");
					if(success){
						JSONObject jo = jsonObject.optJSONObject("datalist");
						RiskScreeningTool3Activity.this.result = new ScreeningResult(jo);
						
						if(RiskScreeningTool3Activity.this.result.shareFlag==0){
							showToast("不可分享！");
						}else{
							showShareDialog(RiskScreeningTool3Activity.this.result.shareTitle, 
									RiskScreeningTool3Activity.this.result.shareUrl, 
									RiskScreeningTool3Activity.this.result.shareDescription, 
									RiskScreeningTool3Activity.this.result.shareThumb);
						}
					}else{
						showToast(jsonObject.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 提交筛查第三步异步任务
	 */
	class SubmitTask extends AsyncTask<Object, Object, Object>{
		private boolean hasNetwork = false;
		private Exception error;
		/**
		 * A snapshot of the answers taken at construction, so answer changes made while the
		 * request runs do not alter what is sent.
		 */
		int hyperlipidemia, lipidMedicine, cholesterolLevel, hypertension, antihypertensiveMedicine,
			preTreatmentHighBp, preTreatmentLowBp, postTreatmentHighBp;
		
		public SubmitTask(int hyperlipidemia, int lipidMedicine, int cholesterolLevel, 
						  int hypertension, int antihypertensiveMedicine,
						  int preTreatmentHighBp, int preTreatmentLowBp, 
						  int postTreatmentHighBp) {
			this.hyperlipidemia = hyperlipidemia;
			this.lipidMedicine = lipidMedicine;
			this.cholesterolLevel = cholesterolLevel;
			this.hypertension = hypertension;
			this.antihypertensiveMedicine = antihypertensiveMedicine;
			this.preTreatmentHighBp = preTreatmentHighBp;
			this.preTreatmentLowBp = preTreatmentLowBp;
			this.postTreatmentHighBp = postTreatmentHighBp;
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
				// Uses getNetworkTypeCode, while ShareInfoTask uses getNetworkType. In both, 0
				// means no connection and the request is skipped.
				int networkType = DeviceInfoHelper.getNetworkTypeCode(context);
				if (networkType == 0) {
					hasNetwork = false;
				} else {
					hasNetwork = true;
					// Sends every value, including follow-ups left at 0 when their parent answer
					// is not 2.
					response = screeningService.submitStep3(screeningId, hyperlipidemia, lipidMedicine, 
							cholesterolLevel, hypertension, antihypertensiveMedicine, 
							preTreatmentHighBp, preTreatmentLowBp, postTreatmentHighBp);
				}
					
			} catch (Exception e) {
				error = e;
				e.printStackTrace();
			}
			return response;
		}
		
		protected void handleSubmitResult(String result) {
			// Enabled before any branch, so every outcome, offline and failures included, lets the
			// user submit again.
			submitButton.setEnabled(true);
			if(!hasNetwork){
				showToast("没有网络连接......");
			} else if (error != null) {
				showToast(error.getMessage());
			} else if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					// getBoolean throws on a missing or non-boolean success; the catch only logs
					// it, so such a reply shows nothing to the user.
					boolean success = json.getBoolean("success");
					if (success) {
						JSONObject dataList = json.optJSONObject("datalist");
						// optLong gives 0 if screening_id is absent, while a missing datalist
						// makes this call throw, and that is only logged. This local hides the
						// screeningId field, and its value goes to step four.
						long screeningId = dataList.optLong("screening_id");
						Intent intent = new Intent(RiskScreeningTool3Activity.this, RiskScreeningTool4Activity.class);
						intent.putExtra("screening_3_id", screeningId);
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
