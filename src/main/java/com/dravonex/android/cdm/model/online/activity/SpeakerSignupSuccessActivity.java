/*
 * Shows a speaker's booked session (date, time slot, title) from the serialized item passed in the
 * launching intent, and offers three actions whose enabled state comes from that item's type
 * flags. Cancel opens a confirmation dialog. Open first requests location, storage, phone-state,
 * camera and microphone permissions, and on success shows a dialog with the slide-share link.
 * Invite starts the doctor-invitation screen with the session's time id. Two background tasks wrap
 * the cancel and start-meeting API calls, and onDestroy cancels unfinished tasks and dismisses any
 * open dialogs.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.util.DialogUtils;
import com.dravonex.android.cdm.model.online.bean.MyOnlineItem;
import com.dravonex.android.cdm.model.online.api.OnlineApi;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import meeting.confcloud.cn.bizaudiosdk.BizVideoService;

public class SpeakerSignupSuccessActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Shared by both background tasks, which call it from their worker threads.
	 */
	private OnlineApi speakerApi;
	private TextView timeView;
	private TextView titleView;
	private TextView cancelButton;
	private TextView openButton;
	private TextView inviteButton;
	/**
	 * Created on the first successful cancel only; the null check in handleCancelSignupResult
	 * keeps a later success from stacking a second dialog.
	 */
	private Dialog cancelSuccessDialog;
	/**
	 * Read from the intent in onCreate; initViews and both tasks dereference it, so the screen
	 * needs the "speakerSuccBean" extra to be present.
	 */
	MyOnlineItem speakerBean;
	/**
	 * Falls back to 0 when the launching intent carries no "catid" extra.
	 */
	int catId;
	/*连接视频服务*/
	BizVideoService bizVideoService;
	
	/**
	 * Held as fields so onDestroy can cancel unfinished tasks and dismiss dialogs; a null field is
	 * skipped there.
	 */
	Dialog cancelDialog;
	CancelSignupTask cancelTask;
	StartMeetingTask startTask;
	/*对话框*/
	Dialog startDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_speaker_signup_success);

		Intent intent = this.getIntent();
		// getSerializableExtra returns null for a missing key, and initViews would then fail at
		// its first read of speakerBean.
		speakerBean = (MyOnlineItem) intent.getSerializableExtra("speakerSuccBean");
		catId = intent.getIntExtra("catid", 0);
		speakerApi = new OnlineApi();
		
		initViews();
		
		/*连接视频*/
		bizVideoService = BizVideoService.getInstance(SpeakerSignupSuccessActivity.this);
		// Authorization starts as soon as the screen opens; handleStartMeetingResult checks
		// isAutoSuccess before starting a meeting and otherwise shows only a waiting toast.
		bizVideoService.authSdk("YOUR_CHANNEL_ID",
				"YOUR_APP_KEY");
	}

	private void initViews() {
		setupHeaderLeft();
		setHeaderTitle("讲者报名");
		
		timeView = (TextView) findViewById(R.id.online_time);
		titleView = (TextView) findViewById(R.id.online_title);
		cancelButton = (TextView) findViewById(R.id.cancel);
		openButton = (TextView) findViewById(R.id.open);
		inviteButton = (TextView) findViewById(R.id.invite);
		// Date and time period are joined with no separator between them.
		timeView.setText(speakerBean.date+speakerBean.timePeriod);
		titleView.setText(speakerBean.title);
		// For each of the three flags, 0 enables the button and gives it its own color; any other
		// value disables it and applies the one color shared by all disabled buttons.
		if(speakerBean.cancelType == 0) {
			cancelButton.setEnabled(true);
			cancelButton.setBackgroundColor(0xff75b437);
		} else {
			cancelButton.setEnabled(false);
			cancelButton.setBackgroundColor(0xffb5b5b6);
		}
		if(speakerBean.openType == 0) {
			openButton.setEnabled(true);
			openButton.setBackgroundColor(0xff0090d3);
		} else {
			openButton.setEnabled(false);
			openButton.setBackgroundColor(0xffb5b5b6);
		}
		if(speakerBean.inviteType == 0) {
			inviteButton.setEnabled(true);
			inviteButton.setBackgroundColor(0xff0090d3);
		} else {
			inviteButton.setEnabled(false);
			inviteButton.setBackgroundColor(0xffb5b5b6);
		}
		
		cancelButton.setOnClickListener(this);
		openButton.setOnClickListener(this);
		inviteButton.setOnClickListener(this);
	}
	/**
	 * 点击事件的监听
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.cancel:
			// Both listeners receive this activity; the returned dialog is kept so onDestroy can
			// dismiss it.
			cancelDialog = DialogUtils.showConfirmDialog(this, "", "您确认取消会议？", "确认", "再考虑一下", new SpeakerCancelConfirmListener(this), new SpeakerSignupCloseListener(this));
			break;
		case R.id.open:
			// Request code 100 must match the @PermissionSuccess annotation on beforeOpenMeeting,
			// which PermissionGen calls when the request succeeds.
			PermissionGen.with(SpeakerSignupSuccessActivity.this)
			.addRequestCode(100).permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).request();
			break;
		case R.id.invite:
			Intent intentInvite = new Intent(this,InviteDoctorActivity.class);
			intentInvite.putExtra("timeid", speakerBean.timeId);
			startActivity(intentInvite);
			break;
		}
	}
	
	@PermissionSuccess(requestCode = 100)
	public void beforeOpenMeeting() {
		// The returned dialog is not needed here because buildStartDialog also stores it in
		// startDialog.
		buildStartDialog();
	}
	/**
	 * 建立开始会议的对话框
	 */
	protected Dialog buildStartDialog() {
		startDialog = new Dialog(SpeakerSignupSuccessActivity.this);
		startDialog.setCanceledOnTouchOutside(true);
		// A color value of 0 is fully transparent, so only the inflated layout is visible.
		startDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// requestWindowFeature has to run before any content is added to the window, so it comes
		// before show, and the content view, size and gravity are applied to the window
		// afterwards.
		startDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		startDialog.show();
		
		Window window = startDialog.getWindow();
		window.setContentView(R.layout.dialog_online_start);
		/*设置对话框大小*/
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		/*设置点击控件*/
		TextView pptUrlTextView = (TextView) window.findViewById(R.id.ppt_url);
		// Embeds pptShowUrl in a fixed instruction telling the speaker to paste the link into the
		// meeting's share field.
		pptUrlTextView.setText("幻灯分享链接："+speakerBean.pptShowUrl+",进入会议分享网址处直接粘贴即可分享幻灯。");
		TextView confirmText = (TextView) window.findViewById(R.id.tv_confirm);
		TextView cancelText = (TextView) window.findViewById(R.id.tv_cancel);
		confirmText.setOnClickListener(new CopyLinkListener(SpeakerSignupSuccessActivity.this));
		cancelText.setOnClickListener(new SpeakerSignupDismissListener(SpeakerSignupSuccessActivity.this));
		
		return startDialog;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) may interrupt a running doInBackground; a task that already finished is
		// left alone.
		if(cancelTask != null && cancelTask.getStatus() != AsyncTask.Status.FINISHED) {
			cancelTask.cancel(true);
			cancelTask = null;
		}
		if(startTask != null && startTask.getStatus() != AsyncTask.Status.FINISHED) {
			startTask.cancel(true);
			startTask = null;
		}
		if(cancelDialog != null) {
			cancelDialog.dismiss();
		}
		if(cancelSuccessDialog != null) {
			cancelSuccessDialog.dismiss();
		}
		if(startDialog != null) {
			startDialog.dismiss();
		}
	}
	/**
	 * 取消讲者报名
	 *
	 */
	class CancelSignupTask extends AsyncTask {
		final SpeakerSignupSuccessActivity owner = SpeakerSignupSuccessActivity.this;

		@Override
		protected Object doInBackground(Object[] params) {
			return requestCancelSignup(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleCancelSignupResult((ApiResult) result);
		}

	
		/**
		 * 调用接口，请求取消报名
		 */
		protected ApiResult requestCancelSignup(Object... params) {
			// Runs on the worker thread and turns every outcome into an ApiResult, so no exception
			// reaches the thread.
			ApiResult apiResult;
			try {
				// A network type of 0 short-circuits to a network-unavailable result without
				// calling the server; any exception from the check or the call becomes a
				// server-error result.
				if (DeviceInfoHelper.getNetworkType(context) == 0) {
					apiResult = ApiResult.networkUnavailable();
				} else {
					apiResult = speakerApi.cancelSpeaker(speakerBean.timeId);
				}
			} catch (Exception e) {
				apiResult = ApiResult.serverError();
			}
			return apiResult;
		}

		/**
		 * 判断用户取消报名的状态，提示用户
		 */
		protected void handleCancelSignupResult(ApiResult result) {
			// Runs on the UI thread; a failure without a message shows nothing, and any exception
			// here is swallowed.
			try {
				if (result.success) {
					if (cancelSuccessDialog == null) {
						// Inside the task, this is the CancelSignupTask itself, so the back
						// listener gets the task rather than the activity.
						cancelSuccessDialog = DialogUtils.showSignupDialog(SpeakerSignupSuccessActivity.this, "您已经成功取消报名", new SpeakerSuccessBackListener(this));
						
					}
				} else {
					if (result.hasMessage())
						showToast(result.message);
				}
			} catch (Exception e) {

			}
		}
	}
	/**
	 * Fetches meeting credentials for the session's time id in the background and, on the UI
	 * thread, hands them to the video SDK.
	 */
	class StartMeetingTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestStartMeeting(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleStartMeetingResult((ApiResult) result);
		}

		/**
		 * 调用接口，请求开始视频会议参数
		 */
		protected ApiResult requestStartMeeting(Object... params) {
			ApiResult apiResult;
			try {
				// Same pattern as the cancel request: a network type of 0 or any exception yields
				// an error result instead of a server call.
				if (DeviceInfoHelper.getNetworkType(context) == 0) {
					apiResult = ApiResult.networkUnavailable();
				} else {
					apiResult = speakerApi.openSpeakerV2(speakerBean.timeId);
				}
			} catch (Exception e) {
				apiResult = ApiResult.serverError();
			}
			return apiResult;
		}

		/**
		 * 处理视频参数，开始会议
		 */
		protected void handleStartMeetingResult(ApiResult result) {
			try {
				if (result.success) {
					// The key lookups are case-sensitive, so they must match the server's keys
					// exactly, including the capitalized "Token".
					String userId = result.detail.optString("userId");
					String userName = result.detail.optString("username");
					String token = result.detail.optString("Token");
					String roomId = result.detail.optString("meetingNo");
					
					//开始会议
					if (bizVideoService.isAutoSuccess()) {
						bizVideoService.startMeeting(userId, userName, token, roomId, "");
					} else {
						showToast("请稍等，会议正在初始化...");
					}
				} else {
					// 返回错误信息
					if (result.hasMessage())
						showToast(result.message);
				}
			} catch (Exception e) {
				// Any exception while reading the result or starting the meeting is reported with
				// the generic server-error message.
				showToast(ApiResult.serverError().message);
			}
		}
	}
}
