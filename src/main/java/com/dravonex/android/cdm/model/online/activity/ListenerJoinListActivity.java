/*
 * Lists the meeting sessions for the catid extra and lets a listener sign up for one and join it.
 * onCreate authorises the BizVideoService SDK and loads the list with LoadJoinListTask. meetingId,
 * scheduleId and the doctor details are shared fields that the later tasks read. AttendMessageTask
 * registers the listener and asks for confirmation; the confirm button runs SignupTask, which
 * shows a signup dialog on success and reloads the list. JoinMeetingTask runs once permission
 * request code 100 succeeds, and joins through the SDK. onDestroy cancels every unfinished task.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.util.DialogUtils;
import com.dravonex.android.cdm.common.view.PullToRefreshListView;
import com.dravonex.android.cdm.model.online.adapter.OnlineListAdapter;
import com.dravonex.android.cdm.model.online.api.OnlineApi;
import com.dravonex.android.cdm.model.online.bean.OnlineSession;
import com.dravonex.android.cdm.model.online.bean.SpeakerSession;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionSuccess;

import meeting.confcloud.cn.bizaudiosdk.BizVideoService;

import org.json.JSONArray;

// 报名参会
public class ListenerJoinListActivity extends BaseActivity {
	private ProgressBar progressBar;
	private PullToRefreshListView listView;
	private OnlineListAdapter adapter;
	private OnlineApi onlineService;
	private LoadJoinListTask loadTask;
	private JoinMeetingTask joinTask;
	BizVideoService meetingService;

	/**
	 * Backing list handed to the adapter; LoadJoinListTask refills it in place instead of
	 * replacing it.
	 */
	List<OnlineSession> listItems;
	int catId;
	int meetingId;	// 会议id
	int scheduleId;	// 讲者id
	/**
	 * Doctor details that are used in this class only to build the signup confirmation text.
	 */
	String hospital, department, doctorName;
	/**
	 * Confirmation dialog built by AttendMessageTask; SignupTask and onDestroy dismiss it.
	 */
	Dialog messageDialog;
	AttendMessageTask attendMessageTask;
	SignupTask signupTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listener_join_list);
		onlineService = new OnlineApi();
		catId = getIntent().getIntExtra("catid", 0);
		initViews();
		// The SDK is authorised once here. JoinMeetingTask checks isAutoSuccess before joining and
		// asks the user to wait if authorisation is not done.
		meetingService = BizVideoService.getInstance(this);
		meetingService.authSdk("YOUR_APP_ID", "YOUR_APP_SECRET");
		// The list loads on create, and again after each successful signup.
		loadTask = new LoadJoinListTask();
		loadTask.execute();
	}

	private void initViews() {
		setupHeaderLeft();
		setHeaderTitle("报名参会");
		progressBar = (ProgressBar)findViewById(R.id.progress);
		listView = (PullToRefreshListView)findViewById(R.id.list);
		listItems = new ArrayList<OnlineSession>();
		adapter = new OnlineListAdapter(this, listItems, new JoinListItemListener(this));
		listView.bindAdapter(adapter);
	}

	/**
	 * 权限通过后加入已报名的会议
	 */
	@PermissionSuccess(requestCode = 100)
	public void beforeAttendMeeting() {
		// Runs after the permission library reports success for request code 100. A new
		// JoinMeetingTask is made each time, because one AsyncTask instance can run only once.
		joinTask = new JoinMeetingTask();
		joinTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// An unfinished task is cancelled with interruption; a cancelled AsyncTask gets
		// onCancelled instead of onPostExecute, so it does not touch views of a destroyed screen.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (attendMessageTask != null && attendMessageTask.getStatus() != AsyncTask.Status.FINISHED) {
			attendMessageTask.cancel(true);
			attendMessageTask = null;
		}
		if (signupTask != null && signupTask.getStatus() != AsyncTask.Status.FINISHED) {
			signupTask.cancel(true);
			signupTask = null;
		}
		if (joinTask != null && joinTask.getStatus() != AsyncTask.Status.FINISHED) {
			joinTask.cancel(true);
			joinTask = null;
		}
		// Dismissed so the dialog does not outlive the activity.
		if (messageDialog != null) {
			messageDialog.dismiss();
		}
	}

	/**
	 * 加载会议及讲者列表
	 */
	class LoadJoinListTask extends AsyncTask<Object, Integer, ApiResult> {

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(ProgressBar.VISIBLE);
		}

		@Override
		protected ApiResult doInBackground(Object... params) {
			ApiResult result;
			// Network state is checked first; any exception from the API call becomes a
			// server-error result instead of propagating.
			try {
				// 0: no network available
				if (DeviceInfoHelper.getNetworkType(context) == 0)
					result = ApiResult.networkUnavailable();
				else
					result = onlineService.fetchJoinList(catId);
			} catch (Exception e) {
				result = ApiResult.serverError();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			// The progress bar is hidden for every outcome, before the result is read.
			progressBar.setVisibility(ProgressBar.GONE);
			try {
				if (result.success) {
					// The list is cleared only on success, so a failed reload keeps the old rows.
					listItems.clear();
					JSONArray ja = result.dataList;
					// If a JSONException occurs part way through, the rows parsed so far stay in
					// listItems, the adapter update is skipped, and the empty catch swallows the
					// error.
					for (int i = 0; i < ja.length(); i++) {
						listItems.add(new OnlineSession(ja.getJSONObject(i)));
					}
					adapter.setItems(listItems);
					adapter.notifyDataSetChanged();
				} else if (result.hasMessage()) {
					showToast(result.message);
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 观众登记，通过后确认报名
	 */
	class AttendMessageTask extends AsyncTask<Object, Integer, ApiResult> {
		/**
		 * The outer activity is exposed so that StartSignupListener and DismissDialogListener can
		 * reach it through the task.
		 */
		final ListenerJoinListActivity activity = ListenerJoinListActivity.this;

		@Override
		protected ApiResult doInBackground(Object... params) {
			ApiResult result;
			try {
				if (DeviceInfoHelper.getNetworkType(context) == 0)
					result = ApiResult.networkUnavailable();
				else
					result = onlineService.enterListener(meetingId);
			} catch (Exception e) {
				result = ApiResult.serverError();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			try {
				if (result.success) {
					// The confirmation appears only after enterListener succeeds. hospital,
					// department and doctorName are joined with no separators; its confirm button
					// starts SignupTask through StartSignupListener.
					messageDialog = DialogUtils.showConfirmDialog(activity, "",
							"您是否确认报名参加" + hospital + department + doctorName + "医生的在线会议？",
							"确定", "再考虑一下", new StartSignupListener(this), new DismissDialogListener(this));
				} else if (result.hasMessage()) {
					showToast(result.message);
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 观众报名
	 */
	class SignupTask extends AsyncTask<Object, Integer, ApiResult> {
		/**
		 * Exposes the outer activity to OpenSignupSuccessListener, which receives this task.
		 */
		final ListenerJoinListActivity activity = ListenerJoinListActivity.this;

		@Override
		protected void onPreExecute() {
			// 确认按钮不关闭对话框，这里关闭
			if (messageDialog != null) {
				messageDialog.dismiss();
			}
		}

		@Override
		protected ApiResult doInBackground(Object... params) {
			ApiResult result;
			try {
				if (DeviceInfoHelper.getNetworkType(context) == 0)
					result = ApiResult.networkUnavailable();
				else
					result = onlineService.submitListener(meetingId, scheduleId);
			} catch (Exception e) {
				result = ApiResult.serverError();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			try {
				if (result.success) {
					// On success, the returned data becomes a SpeakerSession for the signup
					// dialog, and a new LoadJoinListTask replaces loadTask to fetch the list
					// again.
					SpeakerSession session = new SpeakerSession(result.dataObject);
					DialogUtils.showSignupDialog(activity, "", new OpenSignupSuccessListener(this, session));
					loadTask = new LoadJoinListTask();
					loadTask.execute();
				} else if (result.hasMessage()) {
					showToast(result.message);
				}
			} catch (Exception ex) {
			}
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
					result = onlineService.attendListenerV2(meetingId, scheduleId);
			} catch (Exception e) {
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
					// If the SDK has not finished authorising, the user is told to wait, and
					// nothing retries automatically.
					if (meetingService.isAutoSuccess()) {
						meetingService.joinMeeting(userName, meetingNo, hostkey, "", "");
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
