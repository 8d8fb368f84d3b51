/*
 * Education home screen with four buttons; three of them open list screens directly. onCreate
 * reads role_id from preferences, wires the buttons, and keeps the courseware button unclickable
 * until InitTask, which calls listPptByCategory with 0 and 1, finishes. InitTask records in
 * canAccessPpt whether that call succeeded, and its message when it did not. Tapping courseware
 * runs CourseStatusTask, whose review flag decides the outcome: 0 starts CertificationCheckTask, 1
 * and 3 show toasts, and 2 opens PptMiddleActivity only if InitTask succeeded.
 * CertificationCheckTask opens CertificationActivity and finishes this screen when the card flag
 * is 1.
 */
package com.dravonex.android.cdm.model.education.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.education.service.EducationService;
import com.dravonex.android.cdm.model.user.activity.CertificationActivity;
import com.dravonex.android.cdm.model.user.service.UserService;

import org.json.JSONObject;

/**
 * 健康教育主页面
 */
public class EducationActivity extends BaseActivity implements View.OnClickListener {

	// Service
	private EducationService educationService;

	// 请求处理
	private InitTask initTask; // 初始化请求
	private CourseStatusTask statusTask; // 课件制作权限相关请求
	private CertificationCheckTask certificationTask; // 认证状态相关请求
	/**
	 * Holds InitTask's failure message, shown when the review flag is 2 but canAccessPpt is false;
	 * it stays "" if InitTask succeeded.
	 */
	private String noticeMessage = "";
	/**
	 * Written only by applyInit; read when the review flag is 2.
	 */
	private boolean canAccessPpt = false; // 初始化请求成功后才可进入PPT页面

	// 控件控制
	View coursewareButton;
	View myCourseButton;
	View liveReviewButton;
	View viewCoursewareButton;
	/**
	 * "" when the preference is missing, which differs from "2", so such users reach the status
	 * check.
	 */
	private String roleId;
	/**
	 * Review state from the status response: 0 not certified, 1 under review, 2 approved, 3
	 * rejected, per the branches in applyStatus.
	 */
	private int reviewFlag;
	private String hospitalName;
	private String departmentName;
	private Long userPosition;
	private Boolean certified;
	private UserService userService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_education_mian);

		userService = new UserService(this);
		roleId = AppPreferences.userPrefs.getString("role_id", "");

		setHeaderTitle("健康教育");
		setupHeaderLeft();

		// 初始化控件
		coursewareButton = findViewById(R.id.edu_btn_kejianzhizuo);
		myCourseButton = findViewById(R.id.edu_btn_wodekejian);
		liveReviewButton = findViewById(R.id.edu_btn_jingcaihuigu);
		viewCoursewareButton = findViewById(R.id.edu_btn_chakankejian);

		// 设置监听
		coursewareButton.setOnClickListener(this);
		myCourseButton.setOnClickListener(this);
		liveReviewButton.setOnClickListener(this);
		viewCoursewareButton.setOnClickListener(this);

		// setOnClickListener makes a view clickable, so this call has to come after it to take
		// effect; applyInit turns clicking back on.
		coursewareButton.setClickable(false);

		// 创建Service并执行初始化
		educationService = new EducationService();
		initTask = new InitTask();
		initTask.execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 制作课件
		case R.id.edu_btn_kejianzhizuo:
			// Role "2" only gets a toast. Other roles cancel any earlier status check before
			// starting a new one, so two responses cannot both act.
			if(!roleId.equals("2")){
				if (statusTask != null) {
					statusTask.cancel(true);
				}
				statusTask = new CourseStatusTask();
				statusTask.execute();
			}else
				showToast("仅限副高以上职称用户查看");
			break;

		// 我的课件
		case R.id.edu_btn_wodekejian:
				Intent myCourseList = new Intent(this, MyCourseListActivity.class);
				startActivity(myCourseList);
			break;

		// 精彩回顾
		case R.id.edu_btn_jingcaihuigu:
			Intent videoList = new Intent(this, VideoListActivity.class);
			startActivity(videoList);
			break;

		// 查看课件
		case R.id.edu_btn_chakankejian:
			Intent coursewareActivity = new Intent(this, CoursewareActivity.class);
			startActivity(coursewareActivity);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelled tasks skip onPostExecute, so no toast or navigation fires after the screen is
		// destroyed.
		if (certificationTask != null) {
			certificationTask.cancel(true);
			certificationTask = null;
		}
		if (statusTask != null) {
			statusTask.cancel(true);
			statusTask = null;
		}
	}

	// 课件制作权限检查请求
	class CourseStatusTask extends AsyncTask<Object, Object, String> {

		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * writes visible there.
		 */
		private boolean connected = false;

		private Exception error;

		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			try {
				int netType = DeviceInfoHelper.getNetworkTypeCode(context);
				if (netType == 0) {
					connected = false;
				} else {
					connected = true;
					result = userService.getAspirinAuth();
				}
			} catch (Exception e) {
				error = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String responseJson) {
			applyStatus(responseJson);
		}

		protected void applyStatus(String responseJson) {
			// The checks run in this order: no network, then the caught exception's message, then
			// parsing. A null or empty response shows nothing.
			if (!connected) {
				showToast("没有网络连接......");
			} else if (error != null) {
				showToast(error.getMessage());
			} else if (!TextUtils.isEmpty(responseJson)) {
				try {
					JSONObject json = new JSONObject(responseJson);
					// getBoolean throws when "success" is missing or not boolean; the catch below
					// only prints the trace.
					if (json.getBoolean("success")) {
						JSONObject detail = json.getJSONObject("detail");
						// A missing flag counts as 0, so it is treated as uncertified and starts
						// the certification check.
						reviewFlag = detail.optInt("flag", 0);

						// 未认证,跳转到认证界面
						if (reviewFlag == 0) {
							if (certificationTask != null) {
								certificationTask.cancel(true);
							}
							certificationTask = new CertificationCheckTask();
							certificationTask.execute();
						}

						// 审核中
						if (reviewFlag == 1) {
							showToast("正在进行审核...");
						}

						// 跳转到PPt页面
						if (reviewFlag == 2) {
							// Approval alone is not enough: InitTask must also have succeeded,
							// otherwise its saved message is shown.
							if (canAccessPpt) {
								Intent intent = new Intent(EducationActivity.this, PptMiddleActivity.class);
								startActivity(intent);
							} else {
								showToast(noticeMessage);
							}
						}

						// 审核不通过
						if (reviewFlag == 3) {
							showToast("审核不通过!");
						}
					} else {
						// getString throws when "msg" is absent, which ends in the catch with no
						// toast.
						String msg = json.getString("msg");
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

	// 认证情况检查请求
	class CertificationCheckTask extends AsyncTask<Object, Object, String> {

		private boolean connected = false;

		private Exception error;

		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			try {
				int netType = DeviceInfoHelper.getNetworkTypeCode(context);
				if (netType == 0) {
					connected = false;
				} else {
					connected = true;
					result = userService.getNewCardInfo();
				}
			} catch (Exception e) {
				error = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String responseJson) {
			applyCertification(responseJson);
		}

		protected void applyCertification(String responseJson) {
			if (!connected) {
				showToast("没有网络连接......");
			} else if (error != null) {
				showToast(error.getMessage());
			} else if (!TextUtils.isEmpty(responseJson)) {
				try {
					JSONObject json = new JSONObject(responseJson);
					if (json.getBoolean("success")) {
						JSONObject detail = json.getJSONObject("detail");

						// Only flag 1 counts as certified. Any other value, or a missing flag,
						// leaves this screen open with no message.
						certified = detail.optInt("flag", 0) == 1;
						if (certified) {
							hospitalName = detail.optString("user_company");
							departmentName = detail.optString("user_department");
							userPosition = detail.optLong("user_position");
							Intent intent = new Intent(context, CertificationActivity.class);
							intent.putExtra("hospitolName", hospitalName);
							intent.putExtra("userDepartment", departmentName);
							intent.putExtra("userPosition", userPosition);
							startActivity(intent);
							// Finishing removes this screen from the back stack, so Back from
							// CertificationActivity does not return here.
							finish();
						}
					} else {
						String msg = json.getString("msg");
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
	 * 初始化异步请求
	 */
	class InitTask extends AsyncTask<Object, Object, ApiResult> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ApiResult doInBackground(Object... params) {
			ApiResult result;
			try {
				int netType = DeviceInfoHelper.getNetworkType(context);
				if (netType == 0) {
					result = ApiResult.networkUnavailable();
				} else {
					result = educationService.listPptByCategory(0, 1);
				}
			} catch (Exception e) {
				result = ApiResult.serverError();
			}
			return result;
		}

		protected void applyInit(ApiResult result) {
			// Made clickable before the result is read, so the button works whether or not the
			// request succeeded.
			coursewareButton.setClickable(true);
			// A failed InitTask still lets the status check run, but it blocks the PPT screen at
			// flag 2.
			canAccessPpt = result.success;
			try {
				if (result.success) {
					
				} else {
					// 记录失败提示，进入PPT页面时显示
					noticeMessage = result.message;
				}
			} catch (Exception ex) {
				Log.e(EducationActivity.class.getSimpleName(), ex.getMessage(), ex);
			}
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			applyInit(result);
		}
	}
}
