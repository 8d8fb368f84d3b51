/*
 * Shows the speaker enrollment screen for one courseware item and drives the enrollment and
 * meeting-start flows. onCreate reads the category and courseware ids, authenticates the shared
 * meeting service, and starts LoadSpeakerDetailTask. That task fills the banner, the counters and
 * the time-slot list, and stores the slide-share link in pptUrl. CheckEnrollTask calls the server
 * for lectureId and, on success, shows a confirmation dialog. EnrollTask submits identity and bank
 * details and shows a success dialog, while StartMeetingTask fetches meeting credentials for
 * speakerId and starts the meeting once the service is authenticated. The tasks read the shared id
 * fields when they run, so those fields must be set before a task is executed.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.util.DialogUtils;
import com.dravonex.android.cdm.common.view.PullToRefreshListView;
import com.dravonex.android.cdm.model.online.adapter.SpeakerEnterAdapter;
import com.dravonex.android.cdm.model.online.bean.MyOnlineItem;
import com.dravonex.android.cdm.model.online.bean.OnlineDetail;
import com.dravonex.android.cdm.model.online.bean.OnlineTimeSlot;
import com.dravonex.android.cdm.model.online.api.OnlineApi;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionSuccess;

import meeting.confcloud.cn.bizaudiosdk.BizVideoService;

import org.json.JSONArray;
import org.json.JSONObject;

// 讲者报名
public class SpeakerEnterListActivity  extends BaseActivity {
	private TextView titleView;
	private TextView descriptionView;
	private TextView liveCountView;
	private TextView upcomingCountView;
	private ImageView bannerImage;
	
    /**
     * Singleton from the meeting SDK; its authentication status gates joinMeeting.
     */
    BizVideoService meetingService;

	private List<OnlineTimeSlot> speakers;
	private SpeakerEnterAdapter speakerAdapter;
	
	private ProgressBar progressBar;
	private PullToRefreshListView speakerListView;
	
	private OnlineApi onlineService;
	private LoadSpeakerDetailTask loadTask;
	private Dialog enrollDialog;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions imageOptions;
	/**
	 * Set only by a successful detail load; before that, the live dialog's text concatenation
	 * renders it as null.
	 */
	String pptUrl;
	
	EnrollTask enrollTask;
	CheckEnrollTask checkTask;
	StartMeetingTask startMeetingTask;
	
	/**
	 * Created once per activity and reused as the confirm button's listener whenever the
	 * confirmation dialog is built.
	 */
	View.OnClickListener reportDialogListener = new SpeakerReportDialogClickListener(this);

	Dialog confirmDialog;
	Dialog bankDialog;
	int catId;
	private int pptId;
	/**
	 * lectureId, speakerId and the personal and bank fields below are never assigned in this
	 * class. Their package-private access leaves them to be set from outside before the tasks that
	 * read them are run.
	 */
	int lectureId;
	int speakerId;
	String bank;
	String bankNum;
	String idNum;
	String name;
	Dialog liveDialog;
	TextView confirmView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speaker_enter_list);
		onlineService = new OnlineApi();
		// Stretches the banner to the view's exact size and caches it in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(true).cacheOnDisk(true).build();
		catId = getIntent().getIntExtra("catid", 0);
		// Missing extras default both ids to 0, and that 0 is passed to fetchEnterList unchanged.
		pptId = getIntent().getIntExtra("iPptId", 0);
		initViews();
		meetingService = BizVideoService.getInstance(this);//获取单例
		// Authenticating at creation lets joinMeeting check isAutoSuccess later; until that
		// reports true, starting a meeting only shows a wait message.
		meetingService.authSdk("YOUR_APP_KEY","YOUR_APP_SECRET");
		loadTask = new LoadSpeakerDetailTask();
		loadTask.execute();
	}
	
	private void initViews() {
		setupHeaderLeft();
		setHeaderTitle("讲者报名");
		titleView = (TextView)findViewById(R.id.banner_title);
		descriptionView = (TextView)findViewById(R.id.banner_des);
		liveCountView = (TextView)findViewById(R.id.banner_about_number);
		upcomingCountView = (TextView)findViewById(R.id.banner_pre_number);
		bannerImage = (ImageView)findViewById(R.id.banner_img);
		speakerListView = (PullToRefreshListView)findViewById(R.id.list);
		progressBar = (ProgressBar)findViewById(R.id.progress);
		speakers = new ArrayList<OnlineTimeSlot>();
		speakerAdapter = new SpeakerEnterAdapter(this, speakers, new SpeakerPermissionListener(this));
		speakerListView.bindAdapter(speakerAdapter);
		
	}
	
	class LoadSpeakerDetailTask extends AsyncTask<Object, Integer, ApiResult>{

		@Override
		protected void onPreExecute(){
			progressBar.setVisibility(ProgressBar.VISIBLE);
		}
		
		@Override
		protected ApiResult doInBackground(Object... params) {
			return loadSpeakerDetail(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			showSpeakerDetail(result);
		}

		protected ApiResult loadSpeakerDetail(Object... params) {
			ApiResult result;
			try {
				int networkType = DeviceInfoHelper.getNetworkType(context);
				// 0: no network available
				if( networkType==0 )
					result = ApiResult.networkUnavailable();
				else
					result = onlineService.fetchEnterList(catId,pptId);
			} 
			catch (Exception e) {
				result = ApiResult.serverError();
			}
			return result;
		}
		
		protected void showSpeakerDetail(ApiResult result) {
			progressBar.setVisibility(ProgressBar.GONE);
			// Clearing up front makes each load replace the previous slots rather than append to
			// them.
			speakers.clear();
			try {
				if(result.success) {
					JSONObject jd = result.detail;
					OnlineDetail detail = new  OnlineDetail(jd);
					pptUrl=detail.pptHtml;
					imageLoader.displayImage(detail.banner, bannerImage, imageOptions);
					// A showFlag of 0 renders the title and description from the detail; any other
					// value hides both views, leaving only the banner image.
					if(detail.showFlag == 0){
						titleView.setText(detail.title);
						descriptionView.setText(detail.description);
					}else{
						titleView.setVisibility(View.GONE);
						descriptionView.setVisibility(View.GONE);
					}
					// Example: openCount 12 and attendCount 340 produce a line reporting 12
					// lectures held and 340 participants.
					liveCountView.setText("※累计举办讲座"+detail.openCount+"场；共"+detail.attendCount+"人参与会议；");
					upcomingCountView.setText("※即将开始讲座"+detail.preCount+"场。");
					JSONArray ja = result.dataList;
					for(int i=0; i<ja.length(); i++) {
						OnlineTimeSlot ses = new  OnlineTimeSlot(ja.getJSONObject(i));
						speakers.add(ses);
					}

					speakerAdapter.setItems(speakers);
					speakerAdapter.notifyDataSetChanged();
				} else if(result.hasMessage()) {
					showToast(result.message);
				}
			} catch(Exception ex) {

			}
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On every resume, any success dialog is closed and dropped. The next successful
		// enrollment then builds a fresh one bound to its own detail instead of reusing the old
		// one.
		if(enrollDialog != null) {
			enrollDialog.cancel();
			enrollDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All four unfinished tasks are cancelled so their onPostExecute callbacks cannot touch
		// this destroyed activity, and open dialogs are closed so their windows are not leaked.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED){
			loadTask.cancel(true);
			loadTask = null;
		}
		if(checkTask != null && checkTask.getStatus() != AsyncTask.Status.FINISHED) {
			checkTask.cancel(true);
			checkTask = null;
		}

		if(enrollTask != null && enrollTask.getStatus() != AsyncTask.Status.FINISHED) {
			enrollTask.cancel(true);
			enrollTask = null;
		}
		
		if(confirmDialog != null) {
			confirmDialog.cancel();
			confirmDialog = null;
		}
		
		if(bankDialog != null) {
			bankDialog.cancel();
			bankDialog = null;
		}
		
		if(enrollDialog != null) {
			enrollDialog.cancel();
			enrollDialog = null;
		}
		
		if(liveDialog != null){
			liveDialog.dismiss();
		}
		
		if(startMeetingTask != null && startMeetingTask.getStatus() != AsyncTask.Status.FINISHED) {
			startMeetingTask.cancel(true);
			startMeetingTask = null;
		}
	}

	
    /**
     * The permission library calls this once request code 100 is granted. It shows the slide-link
     * dialog, whose buttons are handled by listener objects given this activity.
     */
    @PermissionSuccess(requestCode = 100)
    public void beforeOpenMeeting() {
    	liveDialog=new Dialog(this);
    	liveDialog.setCanceledOnTouchOutside(true);
    	liveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    	// The no-title feature must be requested before show, because show installs the window
    	// decor, and features cannot be requested after that.
    	liveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	liveDialog.show();
    	Window window = liveDialog.getWindow();
    	window.setContentView(R.layout.dialog_online_start);
    	window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    	window.setGravity(Gravity.CENTER);
    	TextView text=(TextView)window.findViewById(R.id.ppt_url);
    	text.setText("幻灯分享链接："+pptUrl+",进入会议分享网址处直接粘贴即可分享幻灯。");
    	TextView tv_yes=(TextView)window.findViewById(R.id.tv_confirm);
    	TextView tv_no=(TextView)window.findViewById(R.id.tv_cancel);
    	tv_yes.setOnClickListener(new SpeakerCopyLinkClickListener(this));	
    	tv_no.setOnClickListener(new SpeakerCancelDialogClickListener(this));
    }
    
    class StartMeetingTask extends AsyncTask<Object, Integer, ApiResult>{
		
		@Override
		protected void onPreExecute(){
		}
		
		@Override
		protected ApiResult doInBackground(Object... params) {
			return fetchMeetingInfo(params);
		}
		
		@Override 
		protected void onPostExecute(ApiResult result) {
			joinMeeting(result);
		}
		
		/**
		 * Requests meeting credentials for the current speakerId. No network gives a no-network
		 * result and any exception gives a server error; both reach joinMeeting as unsuccessful
		 * results.
		 */
		protected ApiResult fetchMeetingInfo(Object... params) {
			ApiResult result;
			try {
				int networkType = DeviceInfoHelper.getNetworkType(context);
				// 0: no network available
				if( networkType==0 )
					result = ApiResult.networkUnavailable();
				else
					result = onlineService.openSpeakerV2(speakerId);
			} 
			catch (Exception e) {
				result = ApiResult.serverError();
			}
			return result;
		}

		protected void joinMeeting(ApiResult result) {
			try {
				if(result.success) {
					// optString yields an empty string for a missing key, so absent fields reach
					// startMeeting as empty strings instead of throwing. Note the differing key
					// cases of username and Token.
					String userId=result.detail.optString("userId");
					String userName=result.detail.optString("username");
					String token=result.detail.optString("Token");
					String meetingNo=result.detail.optString("meetingNo");
					// If authentication from onCreate has not yet succeeded, the meeting is not
					// started and the user is only asked to wait; nothing retries automatically.
					if(meetingService.isAutoSuccess()){
						meetingService.startMeeting(userId, userName, token, meetingNo, "");//开启会议
					}else{
						showToast("请稍等，会议正在初始化...");
					}
				} else if(result.hasMessage()) {
					showToast(result.message);
				}
			} 
			catch(Exception ex) {
			}
		}
	}

    class EnrollTask extends AsyncTask<Object, Integer, ApiResult>{
		/**
		 * Exposes the enclosing activity to objects that are handed this task.
		 */
		final SpeakerEnterListActivity owner = SpeakerEnterListActivity.this;
		/**
		 * These constructor-captured values shadow the activity's fields of the same names, so the
		 * submitted identity and bank data are fixed when the task is created. pptId, lectureId
		 * and speakerId are still read from the activity when the request runs.
		 */
		private String name;
		private String idNum;
		private String bank;
		private String bankNum;

		@Override
		protected ApiResult doInBackground(Object... params) {
			return requestEnroll(params);
		}
		
		@Override
		protected void onPostExecute(ApiResult result) {
			onEnrollResult(result);
		}

		EnrollTask(final String name, final String idNum, final String bank, final String bankNum) {
			this.name = name;
			this.idNum = idNum;
			this.bank = bank;
			this.bankNum = bankNum;
		}
		
		protected ApiResult requestEnroll(Object... params) {
			ApiResult result;
			try {
				int networkType = DeviceInfoHelper.getNetworkType(context);
				// 0: no network available
				if( networkType==0 )
					result = ApiResult.networkUnavailable();
				else
					result = onlineService.submitSpeaker(pptId,lectureId,speakerId, name, idNum, bank, bankNum);
			} 
			catch (Exception e) {
				result = ApiResult.serverError();
			}
			return result;
		}

		protected void onEnrollResult(ApiResult result) {
			try {
				if(result.success) {
					MyOnlineItem detail = new  MyOnlineItem(result.dataObject);
					// Built once and reused, so it stays bound to the first detail until onResume
					// or onDestroy clears it.
					if(enrollDialog == null) {
						enrollDialog = DialogUtils.showSignupDialog(SpeakerEnterListActivity.this, "", new SpeakerSuccessDetailListener(this, detail));
					}
					enrollDialog.show();
				} else if(result.hasMessage()) {
					showToast(result.message);
				}
			} catch(Exception ex) {
			}
		}
	}
	
	class CheckEnrollTask extends AsyncTask<Object, Integer, ApiResult>{
		final SpeakerEnterListActivity owner = SpeakerEnterListActivity.this;

		@Override
		protected ApiResult doInBackground(Object... params) {
			return checkEnrollment(params);
		}
		
		@Override
		protected void onPostExecute(ApiResult result) {
			onCheckResult(result);
		}
		
		protected ApiResult checkEnrollment(Object... params) {
			ApiResult result;
			try {
				int networkType = DeviceInfoHelper.getNetworkType(context);
				// 0: no network available
				if( networkType==0 )
					result = ApiResult.networkUnavailable();
				else
					result = onlineService.enterSpeaker(lectureId);
			} 
			catch (Exception e) {
				result = ApiResult.serverError();
			}
			return result;
		}
		
		protected void onCheckResult(ApiResult result) {
			try {
				if(result.success) {
					
					// Created lazily and reused. Confirm goes to reportDialogListener and the
					// other button to a close listener given this task. The message says only one
					// meeting per month may be enrolled for as lead speaker.
					if(confirmDialog == null) {
						confirmDialog = DialogUtils.showConfirmDialog(SpeakerEnterListActivity.this, "", 
								"本月讲题限报名一场会议主讲，您是否确认报名该场会议？", "确定", 
								"再考虑一下", reportDialogListener, new SpeakerEnterCloseListener(this));
					}
					confirmDialog.show();
					
				} else if(result.hasMessage()) {
					showToast(result.message);
				}
			} catch(Exception ex) {
			}
		}
	}
	
}
