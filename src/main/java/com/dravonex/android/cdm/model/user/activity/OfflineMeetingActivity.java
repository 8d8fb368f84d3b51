/*
 * Loads the first page of offline meetings (page 1, 10 rows) once at creation and shows it in a
 * pull-to-refresh list. LoadMeetingsTask turns the offline state and thrown errors into ApiResult
 * values in the background. Its onPostExecute then refills the meetings list the adapter was built
 * with, or shows the result's message. Item clicks go to MeetingItemClickListener with this
 * activity, and onDestroy cancels a load that has not finished.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.view.PullToRefreshListView;
import com.dravonex.android.cdm.model.user.adapter.OfflineMeetingAdapter;
import com.dravonex.android.cdm.model.user.bean.OfflineActivity;
import com.dravonex.android.cdm.model.user.service.UserService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineMeetingActivity extends BaseActivity {
    private UserService userService;
    private PullToRefreshListView listView;
    /**
     * The same list object the adapter was built with; onPostExecute clears and refills it in
     * place.
     */
    List<OfflineActivity> meetings;
    private OfflineMeetingAdapter adapter;
    private LoadMeetingsTask loadTask;
    private ProgressBar loadingProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_meeting);
        userService = new UserService(this);
        initViews();
        // Started after initViews because onPostExecute uses loadingProgress, meetings and
        // adapter, which are set there.
        loadTask = new LoadMeetingsTask();
        loadTask.execute();
    }

    private void initViews() {
        setupHeaderLeft();
        setHeaderTitle("线下会议");

        loadingProgress = (ProgressBar) findViewById(R.id.pb_list_dataload);
        listView = (PullToRefreshListView) findViewById(R.id.list);
        meetings = new ArrayList<OfflineActivity>();
        adapter = new OfflineMeetingAdapter(this, meetings);
        listView.bindAdapter(adapter);
        listView.setOnItemClickListener(new MeetingItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an unfinished task is cancelled; a cancelled AsyncTask skips onPostExecute, so it
        // won't update views after destruction.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    class LoadMeetingsTask extends AsyncTask<Object, Object, ApiResult> {

        @Override
        protected void onPreExecute() {
            loadingProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected ApiResult doInBackground(Object... params) {
            ApiResult result;
            try {
                int networkType = DeviceInfoHelper.getNetworkType(context);
                // Network type 0 counts as offline and gives networkUnavailable without making a
                // request.
                if (networkType == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    result = userService.getOfflineList(1, 10);
                }
            } catch (Exception e) {
                // Any exception becomes a serverError result, so the failure reaches onPostExecute
                // as a value rather than ending the background work.
                result = ApiResult.serverError();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            loadingProgress.setVisibility(View.GONE);
            try {
                // Clearing first makes each load replace the rows instead of appending to them.
                meetings.clear();
                if (result.success) {
                    JSONArray datalist = result.dataList;
                    for (int i = 0; i < datalist.length(); i++) {
                        JSONObject data = datalist.getJSONObject(i);
                        OfflineActivity meeting = new OfflineActivity(data);
                        meetings.add(meeting);
                    }
                    // The adapter gets the same list it already holds, then notifyDataSetChanged
                    // redraws the rows.
                    adapter.setMeetings(meetings);
                    adapter.notifyDataSetChanged();
                } else {
                    if (result.hasMessage())
                        showToast(result.message);
                }
            } catch (Exception e) {
                // A row that fails to parse ends the fill; the list shows what was read, and the
                // error is told.
                adapter.notifyDataSetChanged();
                showToast("数据解析失败");
            }
        }
    }
}
