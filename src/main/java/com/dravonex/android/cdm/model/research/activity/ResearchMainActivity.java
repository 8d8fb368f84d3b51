/*
 * Entry screen for research training with three tiles, each given its own click listener. Two
 * AsyncTasks chain server checks. StatusTask fetches a status whose flag decides between a toast,
 * opening ResearchActivity, or starting CertificationTask. CertificationTask fetches the user's
 * card info and, when its flag is 1, opens CertificationActivity with the user's company,
 * department and position and closes this screen. Both tasks parse the JSON on the main thread in
 * onPostExecute and report no network or a caught exception as a toast; onDestroy cancels
 * whichever task is still referenced.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.user.activity.CertificationActivity;
import com.dravonex.android.cdm.model.user.service.UserService;

import org.json.JSONObject;

/**
 * 科研培训
 */
public class ResearchMainActivity extends BaseActivity {
	private LinearLayout 	researchLayout;
	private LinearLayout 	trainingLayout;
	private LinearLayout 	resultLayout;
	
	/**
	 * Held so a new status result and onDestroy can cancel a running instance.
	 */
	private CertificationTask certificationTask;
	private UserService  userService;
	/**
	 * Flag from the last successful status response; it is also 0 when the response has no flag.
	 */
	private int status;
	private String userCompany;
	private String userDepartment;
	private Long userPosition;
	/**
	 * Null until a certification response with success true arrives, then true only for flag 1.
	 */
	private Boolean certified;
	StatusTask statusTask;
	
	String roleId;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_research);
		
		context = this;
		userService = new UserService(context);
		// Read from user preferences; it is an empty string when nothing is stored.
		roleId = AppPreferences.userPrefs.getString("role_id", "");
		initViews();
		initListeners();	
		
	} 
    
	/**
	 * @Description: 初始化
	 */
	private void initViews() {
		setupHeaderLeft();
		setHeaderTitle("科研培训");
		researchLayout = (LinearLayout)findViewById(R.id.research);		
		trainingLayout = (LinearLayout)findViewById(R.id.training);
		resultLayout = (LinearLayout)findViewById(R.id.result);		
	}
	
    /**
	 * @Description: 事件监听
	 */
	private void initListeners() {
		researchLayout.setOnClickListener(new ResearchMainClickListener(ResearchMainActivity.this));
		trainingLayout.setOnClickListener(new TrainingOpenListener(ResearchMainActivity.this));
		resultLayout.setOnClickListener(new DevelopingClickListener(ResearchMainActivity.this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each task is cancelled whenever it is referenced, even if finished; cancelling a
		// finished AsyncTask has no effect.
		if(certificationTask != null){
			certificationTask.cancel(true);
			certificationTask = null;
		}
		if(statusTask != null){
			statusTask.cancel(true);
			statusTask = null;
		}
	}
	
	/**
	 * 检测报名、审核状态
	 *
	 */
	class StatusTask extends AsyncTask<Object, Void, String> {
		private boolean connected = false;
		private Exception error;

		@Override
		protected String doInBackground(Object... params) {
			return loadStatus(params);
		}

		/**
		 * Runs on the background thread and records its outcome in fields that showStatus reads on
		 * the main thread. Code 0 sets connected to false and returns null without calling the
		 * service. An exception is kept in error while data stays null.
		 */
		protected String loadStatus(Object... params) {
			String data = null;
			try {
				if(DeviceInfoHelper.getNetworkTypeCode(context) == 0){
					this.connected = false;
					return data;
				}else{
					this.connected = true;
				}
				data = userService.getAspirinAuth();
			} catch (Exception e) {
				this.error = e;
			}
			return data;
		}

		@Override
		protected void onPostExecute(String json) {
			showStatus(json);
		}

		/**
		 * Checks run in a fixed order: offline first, then a saved error, then a null or empty
		 * body, which is ignored silently. A body without a boolean "success" or without a
		 * "detail" object throws, and the catch below only prints the exception.
		 */
		protected void showStatus(String json) {
			if (!this.connected) {
				showToast("没有网络连接......");
			} else if (this.error != null) {
				showToast(this.error.getMessage());
			} else if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject jsonObj = new JSONObject(json);
					if (jsonObj.getBoolean("success")) {												
						JSONObject detail = jsonObj.getJSONObject("detail");
						// A missing flag reads as 0. The flag values map as follows: 0 starts the
						// certification check, 1 toasts that review is in progress, 2 opens
						// ResearchActivity, and 3 toasts a rejection; any other value does
						// nothing. Example: {"success":true,"detail":{"flag":2}} opens
						// ResearchActivity.
						status = detail.optInt("flag", 0);
						
						if(status == 0){
							// A running certification check is cancelled first, so only the newest
							// one can deliver a result.
							if(certificationTask != null)
								certificationTask.cancel(true);
							certificationTask = new CertificationTask();
							certificationTask.execute();
						}
						if(status == 1){
							showToast("正在进行审核...");
						}
						if(status == 2){
							Intent intent = new Intent(context, ResearchActivity.class);
					        startActivity(intent);
						}
						if(status == 3){
							showToast("审核不通过!");
						}
					} else {
						// getString throws when "msg" is absent, so such a failure is only printed
						// by the catch below.
						String msg = jsonObj.getString("msg");
	                    if (!TextUtils.isEmpty(msg)) {
	                        showToast(msg);
	                    }	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 判断用户是否通过验证
	 *
	 */
	class CertificationTask extends AsyncTask<Object, Void, String> {
		private boolean connected = false;
		private Exception error;

		@Override
		protected String doInBackground(Object... params) {
			return loadCertification(params);
		}

		/**
		 * Same pattern as loadStatus: code 0 means offline with no request, and an exception is
		 * saved for showCertification.
		 */
		protected String loadCertification(Object... params) {
			String data = null;
			try {
				if(DeviceInfoHelper.getNetworkTypeCode(context) == 0){
					this.connected = false;
					return data;
				}else{
					this.connected = true;
				}
				data = userService.getNewCardInfo();
			} catch (Exception e) {
				this.error = e;
			}
			return data;
		}

		@Override
		protected void onPostExecute(String json) {
			showCertification(json);
		}

		protected void showCertification(String json) {
			if (!this.connected) {
				showToast("没有网络连接......");
			} else if (this.error != null) {
				showToast(this.error.getMessage());
			} else if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject jsonObj = new JSONObject(json);
					if (jsonObj.getBoolean("success")) {						
						JSONObject detail = jsonObj.getJSONObject("detail");
						int flag = detail.optInt("flag", 0);
						// Only flag 1 continues. Any other flag, including a missing one read as
						// 0, leaves this screen open with no feedback.
						certified = flag == 1;
						//根据返回的flag判断用户是否通过认证
						if(certified){
							//进入认证页面
							userCompany = detail.optString("user_company");
							userDepartment = detail.optString("user_department");
		                    userPosition = detail.optLong("user_position");
		                    // The company travels under the key "hospitolName". finish() then
		                    // closes this screen, so going back does not return here.
		                    Intent intent = new Intent(context, CertificationActivity.class);
		                    intent.putExtra("hospitolName", userCompany );
		                    intent.putExtra("userDepartment", userDepartment );
		                    intent.putExtra("userPosition", userPosition );
		                    startActivity(intent);
		                    finish();
						}
					}else {
						String msg = jsonObj.getString("msg");
	                    if (!TextUtils.isEmpty(msg)) {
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
