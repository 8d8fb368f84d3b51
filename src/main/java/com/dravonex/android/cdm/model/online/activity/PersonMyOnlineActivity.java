/*
 * Shows the user's online meetings on two tabs: an enter tab with one list, and an attend tab with
 * a speaker-session list and an invite list. onCreate reads the "select" extra to choose which tab
 * to load first and starts the matching AsyncTask. Each task checks the network and calls one
 * OnlineApi method in doInBackground. Its onPostExecute then runs on the UI thread and either
 * recolors the tabs and refills the shared backing lists, or shows a dialog or toast. Starting and
 * joining a meeting both go through the shared BizVideoService, which must report isAutoSuccess
 * first, and onDestroy cancels every unfinished task held in a task field.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.util.DialogUtils;
import com.dravonex.android.cdm.common.util.ListViewUtils;
import com.dravonex.android.cdm.common.view.PullToRefreshListView;
import com.dravonex.android.cdm.model.online.adapter.AttendListAdapter;
import com.dravonex.android.cdm.model.online.adapter.EnterListAdapter;
import com.dravonex.android.cdm.model.online.adapter.InviteListAdapter;
import com.dravonex.android.cdm.model.online.api.OnlineApi;
import com.dravonex.android.cdm.model.online.bean.MyOnlineItem;
import com.dravonex.android.cdm.model.online.bean.OnlineInvite;
import com.dravonex.android.cdm.model.online.bean.SpeakerSession;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionSuccess;

import meeting.confcloud.cn.bizaudiosdk.BizVideoService;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonMyOnlineActivity extends BaseActivity {

    private PullToRefreshListView enterListView;
    private PullToRefreshListView attendListView;
    private PullToRefreshListView inviteListView;
    private EnterListAdapter enterAdapter;
    private AttendListAdapter attendAdapter;
    /**
     * The backing lists are handed to the adapters when they are built. The load tasks clear and
     * refill these same list objects rather than replacing them, then notify the adapters.
     */
    private List<MyOnlineItem> enterMeetings;
    private List<SpeakerSession> attendMeetings;
    private OnlineApi meetingApi;
    private LinearLayout enterTab;
    private TextView enterTabText;
    private ImageView enterTabIndicator;
    private LinearLayout attendTab;
    private TextView attendTabText;
    private ImageView attendTabIndicator;
    private LinearLayout enterContainer;
    private ScrollView attendContainer;
    private ProgressBar progressBar;

    /**
     * Handles to started tasks, kept so onDestroy can cancel any that have not finished. A new
     * task assigned to a field replaces the old reference, so only the latest one is cancelled.
     */
    LoadEnterListTask loadEnterListTask;
    LoadMeetingListsTask loadMeetingListsTask;
    CancelSignUpTask cancelSignUpTask;
    StartMeetingTask startMeetingTask;
    IgnoreMeetingTask ignoreTask;
    SignUpTask signUpTask;
    private InviteListAdapter inviteAdapter;
    private List<OnlineInvite> inviteMeetings;
    BizVideoService videoService;
    Dialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_my_online);
        this.meetingApi = new OnlineApi();
        // authSdk is called once per activity creation. StartMeetingTask and JoinMeetingTask check
        // videoService.isAutoSuccess before using the service, and toast a wait message instead
        // until it reports true.
        this.videoService = BizVideoService.getInstance(this);
        this.videoService.authSdk("YOUR_APP_ID", "YOUR_APP_SECRET");
        this.initViews();
        // A missing extra gives the default 0. Only the value 1 loads the attend tab's two lists;
        // every other value loads the enter tab.
        int select = getIntent().getIntExtra("select", 0);
        if (select == 1) {
            this.loadMeetingListsTask = new LoadMeetingListsTask();
            this.loadMeetingListsTask.execute();
        } else {
            this.loadEnterListTask = new LoadEnterListTask();
            this.loadEnterListTask.execute();
        }
    }

    private void initViews() {
        this.setupHeaderLeft();
        this.setHeaderTitle("我的会议");
        this.enterTab = (LinearLayout) findViewById(R.id.enter);
        this.enterTabText = (TextView) findViewById(R.id.enter_txt);
        this.enterTabIndicator = (ImageView) findViewById(R.id.enter_img);
        this.enterContainer = (LinearLayout) findViewById(R.id.enter_ll);
        this.enterListView = (PullToRefreshListView) findViewById(R.id.enter_list);
        // Each list is created before its adapter because the adapter receives that list object in
        // its constructor.
        this.enterMeetings = new ArrayList<MyOnlineItem>();
        this.enterAdapter = new EnterListAdapter(this, enterMeetings,
                new CancelMeetingListener(this), new MeetingStateListener(this),
                new InviteDoctorListener(this));
        this.enterListView.bindAdapter(enterAdapter);

        this.attendTab = (LinearLayout) findViewById(R.id.attend);
        this.attendTabText = (TextView) findViewById(R.id.attend_txt);
        this.attendTabIndicator = (ImageView) findViewById(R.id.attend_img);
        this.attendContainer = (ScrollView) findViewById(R.id.attend_ll);
        this.attendListView = (PullToRefreshListView) findViewById(R.id.attend_list);
        this.attendMeetings = new ArrayList<SpeakerSession>();
        this.attendAdapter = new AttendListAdapter(this, attendMeetings,
                new SlotSelectListener(this));
        this.attendListView.bindAdapter(attendAdapter);

        this.inviteListView = (PullToRefreshListView) findViewById(R.id.invite_list);
        this.inviteMeetings = new ArrayList<OnlineInvite>();
        this.inviteAdapter = new InviteListAdapter(this, inviteMeetings, 
                new IgnoreInviteListener(this), new MeetingSignupWarningListener(this));
        this.inviteListView.bindAdapter(inviteAdapter);
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        // Tab clicks are handled by listener classes that receive this activity rather than by
        // inline code.
        this.enterTab.setOnClickListener(new LoadMyOnlineClickListener(this));
        this.attendTab.setOnClickListener(new LoadMyMeetingClickListener(this));
    }

    /**
     * Result dialogs are created lazily on the first successful task and then reused by later
     * tasks of the same kind.
     */
    Dialog meetingDialog;
    Dialog ignoreDialog;
    Dialog attendDialog;
    Dialog signUpDialog;
    Dialog startDialog;
    Dialog cancelSignUpDialog;
    /**
     * pptUrl is shown in the start dialog, and meetingId and userId are read by
     * beforeAttendMeeting. They must hold the chosen meeting's values before those permission
     * callbacks run.
     */
    String pptUrl;
    int pendingId;
    int meetingId;
    int userId;
    private JoinMeetingTask joinMeetingTask;
    /**
     * 开启会议前显示幻灯分享链接对话框
     */
    @PermissionSuccess(requestCode = 100)
    public void beforeOpenMeeting() {
        // Runs when the permission request with code 100 succeeds. A fresh dialog is built on each
        // call, and the no-title feature is requested before show and before content is set on the
        // window.
        this.startDialog = new Dialog(this);
        this.startDialog.setCanceledOnTouchOutside(true);
        this.startDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.startDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.startDialog.show();
        // The content layout is set on the window after show, so the views below are looked up
        // through the window, not the activity.
        Window window = startDialog.getWindow();
        window.setContentView(R.layout.dialog_online_start);
        TextView content = (TextView) window.findViewById(R.id.ppt_url);
        content.setText("幻灯分享链接："+pptUrl+"（已复制）,进入会议打开共享网页直接粘贴即可分享幻灯。");
        TextView confirmBtn = (TextView) window.findViewById(R.id.tv_confirm);
        TextView cancelBtn = (TextView) window.findViewById(R.id.tv_cancel);
        confirmBtn.setOnClickListener(new CopyLinkClickListener(this));
        cancelBtn.setOnClickListener(new CloseDialogListener(this));
    }

    /**
     * 进入会议
     */
    @PermissionSuccess(requestCode = 101)
    public void beforeAttendMeeting() {
        // Runs when the permission request with code 101 succeeds. It reads the meetingId and
        // userId fields as they are at that moment, not values captured when the request was made.
        this.joinMeetingTask = new JoinMeetingTask(meetingId, userId);
        this.joinMeetingTask.execute();
    }

    @Override
    protected void onDestroy() {
        // Each check skips null and FINISHED tasks. cancel(true) may interrupt doInBackground, and
        // a cancelled AsyncTask does not run onPostExecute, so it will not update the views of a
        // destroyed activity.
        super.onDestroy();
        if (this.loadEnterListTask != null
                && this.loadEnterListTask.getStatus() != Status.FINISHED) {
            this.loadEnterListTask.cancel(true);
            this.loadEnterListTask = null;
        }
        if (this.loadMeetingListsTask != null
                && this.loadMeetingListsTask.getStatus() != Status.FINISHED) {
            this.loadMeetingListsTask.cancel(true);
            this.loadMeetingListsTask = null;
        }
        if (this.cancelSignUpTask != null
                && this.cancelSignUpTask.getStatus() != Status.FINISHED) {
            this.cancelSignUpTask.cancel(true);
            this.cancelSignUpTask = null;
        }
        if (this.startMeetingTask != null
                && this.startMeetingTask.getStatus() != Status.FINISHED) {
            this.startMeetingTask.cancel(true);
            this.startMeetingTask = null;
        }
        if (this.joinMeetingTask != null
                && this.joinMeetingTask.getStatus() != Status.FINISHED) {
            this.joinMeetingTask.cancel(true);
            this.joinMeetingTask = null;
        }
        if (this.ignoreTask != null
                && this.ignoreTask.getStatus() != Status.FINISHED) {
            this.ignoreTask.cancel(true);
            this.ignoreTask = null;
        }
        if (this.signUpTask != null
                && this.signUpTask.getStatus() != Status.FINISHED) {
            this.signUpTask.cancel(true);
            this.signUpTask = null;
        }
    }

    /**
     * 加载并显示 enter 标签页的列表
     */
    class LoadEnterListTask extends AsyncTask<Object, Void, ApiResult> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ApiResult doInBackground(Object... params) {
            // When the network type is 0, the API is not called and a networkUnavailable result is
            // returned. Any exception from the call becomes serverError, so exceptions from the
            // request do not reach the UI thread.
            ApiResult result = null;
            try {
                // 0 表示没有网络
                if (DeviceInfoHelper.getNetworkType(PersonMyOnlineActivity.this.context) == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    result = meetingApi.fetchMyEnterList();
                }
            } catch (Exception e) {
                result = ApiResult.serverError();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            try {
                // The tabs are switched only on success, so a failed load leaves whichever tab was
                // visible before.
                if (result.success) {
                    attendContainer.setVisibility(View.GONE);
                    enterContainer.setVisibility(View.VISIBLE);
                    // 0xff0090d3 marks the selected tab's text and indicator, and 0xffcccccc marks
                    // the other tab. LoadMeetingListsTask applies the same pair reversed.
                    enterTabText.setTextColor(0xff0090d3);
                    enterTabIndicator.setBackgroundColor(0xff0090d3);
                    attendTabText.setTextColor(0xffcccccc);
                    attendTabIndicator.setBackgroundColor(0xffcccccc);
                    // The list is cleared first so a reload replaces rows instead of appending
                    // them. A JSON error partway through stops the loop; the catch below then
                    // shows the rows parsed so far and an error toast.
                    enterMeetings.clear();
                    JSONArray dataList = result.dataList;
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject obj = dataList.getJSONObject(i);
                        MyOnlineItem meeting = new MyOnlineItem(obj);
                        enterMeetings.add(meeting);
                    }
                    enterAdapter.notifyDataSetChanged();
                } else if (result.hasMessage()) {
                    showToast(result.message);
                } else {
                    showToast("网络缓慢，请稍后再试！");
                }
            } catch (Exception e) {
                enterAdapter.notifyDataSetChanged();
                showToast(ApiResult.serverError().message);
            }
        }
    }

    /**
     * 加载并显示 attend 标签页的两个列表
     */
    class LoadMeetingListsTask extends AsyncTask<Object, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(Object... params) {
            ApiResult result = null;
            try {
                if (DeviceInfoHelper.getNetworkType(PersonMyOnlineActivity.this.context) == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    result = meetingApi.fetchMyAttendList();
                }
            } catch (Exception e) {
                result = ApiResult.serverError();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            try {
                // On success, detailList fills the speaker-session list and dataList fills the
                // invite list, in that order.
                if (result.success) {
                    enterContainer.setVisibility(View.GONE);
                    attendContainer.setVisibility(View.VISIBLE);
                    enterTabText.setTextColor(0xffcccccc);
                    enterTabIndicator.setBackgroundColor(0xffcccccc);
                    attendTabText.setTextColor(0xff0090d3);
                    attendTabIndicator.setBackgroundColor(0xff0090d3);
                    attendMeetings.clear();
                    JSONArray details = result.detailList;
                    for (int i = 0; i < details.length(); i++) {
                        JSONObject obj = details.getJSONObject(i);
                        SpeakerSession meeting = new SpeakerSession(obj);
                        attendMeetings.add(meeting);
                    }
                    // setItems receives the same list object the adapter was built with.
                    attendAdapter.setItems(attendMeetings);
                    attendAdapter.notifyDataSetChanged();
                    // The list's height is recomputed from its rows each time its data changes.
                    ListViewUtils.setListViewHeightBasedOnChildren(attendListView, 0);
                    // If parsing detailList throws, this line is never reached, so the invite list
                    // keeps its previous rows.
                    inviteMeetings.clear();
                    JSONArray dataList = result.dataList;
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject obj = dataList.getJSONObject(i);
                        OnlineInvite meeting = new OnlineInvite(obj);
                        inviteMeetings.add(meeting);
                    }
                    inviteAdapter.setItems(inviteMeetings);
                    inviteAdapter.notifyDataSetChanged();
                    ListViewUtils.setListViewHeightBasedOnChildren(inviteListView, 0);
                } else if (result.hasMessage()) {
                    showToast(result.message);
                } else {
                    showToast("网络缓慢，请稍后再试！");
                }
            } catch (Exception e) {
                // A malformed or missing array stops parsing: both lists show what was parsed.
                attendAdapter.notifyDataSetChanged();
                ListViewUtils.setListViewHeightBasedOnChildren(attendListView, 0);
                inviteAdapter.notifyDataSetChanged();
                ListViewUtils.setListViewHeightBasedOnChildren(inviteListView, 0);
                showToast(ApiResult.serverError().message);
            }
        }
    }

    /**
     * Cancels the user's speaker sign-up for one meeting through cancelSpeaker and shows a
     * confirmation dialog on success.
     */
    class CancelSignUpTask extends AsyncTask<Object, Void, ApiResult> {
        final PersonMyOnlineActivity activity = PersonMyOnlineActivity.this;
        private int meetingId;

        public CancelSignUpTask(int id) {
            this.meetingId = id;
        }

        @Override
        protected ApiResult doInBackground(Object... params) {
            ApiResult result = null;
            try {
                if (DeviceInfoHelper.getNetworkType(PersonMyOnlineActivity.this.context) == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    result = meetingApi.cancelSpeaker(meetingId);
                }
            } catch (Exception e) {
                result = ApiResult.serverError();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            try {
                if (result.success) {
                    // The dialog and its listener are built only on the first success. Later
                    // successes reuse the listener that was bound to that first task instance.
                    if (cancelSignUpDialog == null) {
                        cancelSignUpDialog = DialogUtils.showSignupDialog(PersonMyOnlineActivity.this,
                                "您已经成功取消报名",
                                new RefreshMyMeetingDialogListener(this));
                    }
                    cancelSignUpDialog.show();
                } else if (result.hasMessage()) {
                    showToast(result.message);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 开启会议
     *
     */
    class StartMeetingTask extends AsyncTask<Object, Void, ApiResult> {
        /**
         * The meeting id to open, fixed when the task is constructed.
         */
        private int meetingId;

        public StartMeetingTask(int id) {
            this.meetingId = id;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ApiResult doInBackground(Object... params) {
            ApiResult result = null;
            try {
                if (DeviceInfoHelper.getNetworkType(PersonMyOnlineActivity.this.context) == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    // openSpeakerV2 returns the credentials that onPostExecute passes to
                    // BizVideoService.
                    result = meetingApi.openSpeakerV2(meetingId);
                }
            } catch (Exception e) {
                result = ApiResult.serverError();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            try {
                if (result.success) {
                    // optString returns an empty string for a missing key, so absent fields are
                    // passed on as empty values instead of throwing. The token key is read as
                    // "Token" with a capital T.
                    String userId = result.detail.optString("userId");
                    String username = result.detail.optString("username");
                    String token = result.detail.optString("Token");
                    String meetingNo = result.detail.optString("meetingNo");
                    // If SDK authorization has not succeeded yet, the meeting is not started and
                    // nothing retries it. The user must trigger the start again.
                    if (videoService.isAutoSuccess()) {
                        videoService.startMeeting(userId, username, token, meetingNo, "");
                    } else {
                        showToast("请稍等，会议正在初始化...");
                    }
                } else if (result.hasMessage()){
                    showToast(result.message);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Registers the user as a listener of the meeting through attendListenerV2, then joins through
     * BizVideoService with the returned name, meeting number and host key.
     */
    class JoinMeetingTask extends AsyncTask<Object, Void, ApiResult> {
        private int meetingId;
        private int userId;

        public JoinMeetingTask(int meetingId, int userId) {
            this.meetingId = meetingId;
            this.userId = userId;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ApiResult doInBackground(Object... params) {
            ApiResult result = null;
            try {
                if (DeviceInfoHelper.getNetworkType(PersonMyOnlineActivity.this.context) == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    result = meetingApi.attendListenerV2(meetingId, userId);
                }
            } catch (Exception e) {
                result = ApiResult.serverError();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            try {
                if (result.success) {
                    // The name key here is "userName", while StartMeetingTask reads "username".
                    String userName = result.detail.optString("userName");
                    String meetingNo = result.detail.optString("meetingNo");
                    String hostkey = result.detail.optString("hostkey");

                    // As in StartMeetingTask, joining is skipped with a wait toast until SDK
                    // authorization reports success.
                    if (videoService.isAutoSuccess()) {
                        videoService.joinMeeting(userName, meetingNo, hostkey, "", "");
                    } else {
                        showToast("请稍等，会议正在初始化...");
                    }
                } else if (result.hasMessage()) {
                    showToast(result.message);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 该用户忽略本次会议
     *
     */
    class IgnoreMeetingTask extends AsyncTask<Object, Void, ApiResult> {
        final PersonMyOnlineActivity activity = PersonMyOnlineActivity.this;
        private int meetingId;
        private int userId;

        public IgnoreMeetingTask(int meetingId, int userId) {
            this.meetingId = meetingId;
            this.userId = userId;
        }

        @Override
        protected ApiResult doInBackground(Object... params) {
            ApiResult result = null;
            try {
                if (DeviceInfoHelper.getNetworkType(PersonMyOnlineActivity.this.context) == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    result = meetingApi.ignoreAttend(meetingId, userId);
                }
            } catch (Exception e) {
                result = ApiResult.serverError();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            try {
                if (result.success) {
                    // Built once and reused. Its listener is bound to the first IgnoreMeetingTask
                    // instance that succeeded.
                    if (ignoreDialog == null) {
                        ignoreDialog = DialogUtils.showSignupDialog(
                                PersonMyOnlineActivity.this, "您已忽略本次会议",
                                new RefreshMyMeetingListener(this));
                    }
                    ignoreDialog.show();
                } else if (result.hasMessage()) {
                    showToast(result.message);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Accepts a meeting invitation through agreeAttend with the given meeting and user ids, and on
     * success shows a dialog built with an empty message.
     */
    class SignUpTask extends AsyncTask<Object, Void, ApiResult> {
        final PersonMyOnlineActivity activity = PersonMyOnlineActivity.this;
        private int meetingId;
        private int userId;

        public SignUpTask(int meetingId, int userId) {
            this.meetingId = meetingId;
            this.userId = userId;
        }

        @Override
        protected ApiResult doInBackground(Object... params) {
            ApiResult result = null;
            try {
                if (DeviceInfoHelper.getNetworkType(PersonMyOnlineActivity.this.context) == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    result = meetingApi.agreeAttend(meetingId, userId);
                }
            } catch (Exception e) {
                result = ApiResult.serverError();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            try {
                if (result.success) {
                    // As with the other result dialogs, this one is created on the first success
                    // only and shown again on later successes.
                    if (signUpDialog == null) {
                        signUpDialog = DialogUtils.showSignupDialog(
                                PersonMyOnlineActivity.this, "",
                                new RefreshMyOnlineDialogListener(this));
                    }
                    signUpDialog.show();
                } else if (result.hasMessage()) {
                    showToast(result.message);
                }
            } catch (Exception e) {
            }
        }
    }
}
