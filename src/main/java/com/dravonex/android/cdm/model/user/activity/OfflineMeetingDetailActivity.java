/*
 * Shows one offline meeting, picked by the "id" int extra, and lets the user apply to attend it.
 * LoadDetailTask fetches the detail in the background, then fills the time, place and title, loads
 * the HTML content into a WebView and keeps offline_least_gold in leastGold. AttendTask submits
 * the application through applyOffline, and on success builds a signup dialog at most once.
 * Sign-up clicks go to MeetingSignUpClickListener with this activity, and onDestroy cancels
 * whichever task has not finished.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.util.DialogUtils;
import com.dravonex.android.cdm.model.user.service.UserService;

import org.json.JSONObject;

public class OfflineMeetingDetailActivity extends BaseActivity {
    /**
     * Falls back to 0 when the intent has no "id" extra, and that 0 is sent to the server as is.
     */
    private int meetingId;
    private TextView timeView, placeView, titleView;
    private WebView contentView;
    private UserService userService;
    private TextView attendButton;
    private LoadDetailTask detailTask;
    AttendTask attendTask;
    /**
     * 0 until the detail loads, and still 0 if the response has no offline_least_gold, since
     * optInt defaults to 0.
     */
    int leastGold;
    Dialog dialog;
    /**
     * Kept once created, so a second successful application does not build another dialog.
     */
    private Dialog successDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_meeting_detail);
        meetingId = getIntent().getIntExtra("id", 0);
        userService = new UserService(this);
        initViews();
        detailTask = new LoadDetailTask();
        // Started after initViews because onPostExecute writes into the views found there.
        detailTask.execute();
    }

    private void initViews() {
        setupHeaderLeft();
        setHeaderTitle("线下会议");
        timeView = (TextView) findViewById(R.id.offline_time);
        placeView = (TextView) findViewById(R.id.offline_place);
        titleView = (TextView) findViewById(R.id.offline_title);
        contentView = (WebView) findViewById(R.id.offline_content);
        attendButton = (TextView) findViewById(R.id.btn_attend);
        attendButton.setOnClickListener(new MeetingSignUpClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each task is cancelled only while unfinished, which keeps its onPostExecute from
        // touching this destroyed activity.
        if (detailTask != null && detailTask.getStatus() != AsyncTask.Status.FINISHED) {
            detailTask.cancel(true);
            detailTask = null;
        }
        if (attendTask != null && attendTask.getStatus() != AsyncTask.Status.FINISHED) {
            attendTask.cancel(true);
            attendTask = null;
        }
    }

    class LoadDetailTask extends AsyncTask<Object, Object, ApiResult> {
        @Override
        protected ApiResult doInBackground(Object... params) {
            ApiResult result;
            try {
                int networkType = DeviceInfoHelper.getNetworkType(context);
                // Network type 0 counts as offline and skips the request.
                if (networkType == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    result = userService.getOfflineDetail(meetingId);
                }
            } catch (Exception e) {
                // Any thrown error becomes a serverError result for onPostExecute to report.
                result = ApiResult.serverError();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            try {
                if (result.success) {
                    JSONObject data = result.dataObject;
                    // optString returns an empty string for a missing key, so an absent field
                    // leaves its view blank instead of throwing.
                    timeView.setText(data.optString("offline_time"));
                    placeView.setText(data.optString("offline_place"));
                    titleView.setText(data.optString("offline_title"));
                    // The charset in the MIME type makes non-ASCII text in the HTML render as
                    // UTF-8; base64 keeps a '#' or '%' in it from being read as URL syntax.
                    contentView.loadData(Base64.encodeToString(data.optString("offline_content").getBytes("UTF-8"),
                            Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
                    // Any exception thrown in this block is swallowed by the empty catch, which
                    // leaves the views as they were.
                    leastGold = data.optInt("offline_least_gold");
                } else {
                    if (result.hasMessage())
                        showToast(result.message);
                }
            } catch (Exception e) {
            }
        }
    }

    class AttendTask extends AsyncTask<Object, Object, ApiResult> {
        final OfflineMeetingDetailActivity activity = OfflineMeetingDetailActivity.this;
        @Override
        protected ApiResult doInBackground(Object... params) {
            ApiResult result;
            try {
                int networkType = DeviceInfoHelper.getNetworkType(context);
                if (networkType == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    // Applies for the meetingId read in onCreate.
                    result = userService.applyOffline(meetingId);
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
                    // The null check creates the dialog only on the first success.
                    if (successDialog == null) {
                        successDialog = DialogUtils.showSignupDialog(OfflineMeetingDetailActivity.this, "会议申请已提交成功",
                                new BackToMeetingListClickListener(this));
                    }
                } else {
                    if (result.hasMessage())
                        showToast(result.message);
                }
            } catch (Exception e) {
            }
        }

    }
}
