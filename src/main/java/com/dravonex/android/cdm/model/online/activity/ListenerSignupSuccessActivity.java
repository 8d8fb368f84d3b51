/*
 * Screen opened with a SpeakerSession under the extra listenerSuccBean. It shows that session's
 * time, title, doctor and hospital, and enables the attend button only when btnFlag is 0. Once
 * permission request code 100 succeeds, the button's PermissionRequestListener leads to
 * JoinMeetingTask. That task fetches join details for the session's timeId and speakerId and joins
 * through the BizVideoService SDK authorised in onCreate.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.online.api.OnlineApi;
import com.dravonex.android.cdm.model.online.bean.SpeakerSession;

import kr.co.namee.permissiongen.PermissionSuccess;

import meeting.confcloud.cn.bizaudiosdk.BizVideoService;

/**
 * Screen shown after a listener signs up: the booked session and a button to join it.
 */
public class ListenerSignupSuccessActivity extends BaseActivity {
	private OnlineApi onlineService;
	private JoinMeetingTask joinTask;
	SpeakerSession sessionBean;
	BizVideoService bizVideoService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listener_signup_success);
		// Read before initViews, which dereferences sessionBean, so the intent must carry this
		// extra.
		sessionBean = (SpeakerSession) getIntent().getSerializableExtra("listenerSuccBean");
		onlineService = new OnlineApi();
		initViews();
		bizVideoService = BizVideoService.getInstance(this);
		bizVideoService.authSdk("YOUR_APP_ID", "YOUR_APP_SECRET");
	}

	private void initViews() {
		setupHeaderLeft();
		setHeaderTitle("报名参会");
		((TextView) findViewById(R.id.online_time)).setText(sessionBean.date + sessionBean.timePeriod);
		((TextView) findViewById(R.id.online_title)).setText(sessionBean.title);
		((TextView) findViewById(R.id.doc_name)).setText(sessionBean.doctorName);
		((TextView) findViewById(R.id.doc_hospital)).setText(sessionBean.hospital);
		TextView attendButton = (TextView) findViewById(R.id.attend);
		// btnFlag 0 可参加会议，其他置灰
		attendButton.setEnabled(sessionBean.btnFlag == 0);
		// The background matches the enabled state: the first colour when btnFlag is 0, the grey
		// one otherwise.
		attendButton.setBackgroundColor(sessionBean.btnFlag == 0 ? 0xff0090d3 : 0xffb5b5b6);
		// The listener is attached even when the button is disabled; a disabled view does not
		// deliver clicks.
		attendButton.setOnClickListener(new PermissionRequestListener(this));
	}

	@PermissionSuccess(requestCode = 100)
	public void beforeAttendMeeting() {
		// A new JoinMeetingTask is made on each grant, because one AsyncTask instance can execute
		// only once.
		joinTask = new JoinMeetingTask();
		joinTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only joinTask is tracked, so it is the only task cancelled here.
		if (joinTask != null && joinTask.getStatus() != AsyncTask.Status.FINISHED) {
			joinTask.cancel(true);
			joinTask = null;
		}
	}

	/**
	 * 加入会议
	 */
	class JoinMeetingTask extends AsyncTask<Object, Integer, ApiResult> {

		@Override
		protected ApiResult doInBackground(Object... params) {
			ApiResult result;
			try {
				if (DeviceInfoHelper.getNetworkType(context) == 0)
					result = ApiResult.networkUnavailable();
				else
					result = onlineService.attendListenerV2(sessionBean.timeId, sessionBean.speakerId);
			} catch (Exception e) {
				// Any exception from the call becomes a server-error result instead of
				// propagating.
				result = ApiResult.serverError();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			try {
				if (result.success) {
					// optString returns an empty string for a missing key, so incomplete details
					// still reach joinMeeting.
					String userName = result.detail.optString("userName");
					String meetingNo = result.detail.optString("meetingNo");
					String hostkey = result.detail.optString("hostkey");
					// If the SDK has not finished authorising, a wait message is shown and no
					// retry follows.
					if (bizVideoService.isAutoSuccess()) {
						bizVideoService.joinMeeting(userName, meetingNo, hostkey, "", "");
					} else {
						showToast("请稍等，会议正在初始化...");
					}
				} else if (result.hasMessage()) {
					showToast(result.message);
				}
			} catch (Exception ex) {
			}
		}
	}
}
