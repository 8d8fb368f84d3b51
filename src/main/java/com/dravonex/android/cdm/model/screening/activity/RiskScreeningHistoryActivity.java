/*
 * Lists the user's screening history in a pull-to-refresh list with a tap-to-load footer.
 * initViews builds the adapter over the records list and starts a LoadHistoryTask in load_first
 * mode; pull-to-refresh and footer taps go through listeners that receive this activity. Each
 * task's mode decides which progress view it shows before the request and restores afterwards. It
 * also decides whether the list is replaced or appended. pageNo restarts at 1 for the first load
 * and for a refresh, and grows by one for each reply that has records.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.view.PullToRefreshListView;
import com.dravonex.android.cdm.model.screening.adapter.ScreeningHistoryAdapter;
import com.dravonex.android.cdm.model.screening.bean.ScreeningResult;
import com.dravonex.android.cdm.model.screening.service.ScreeningService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 筛查历史记录入口。
 */
public class RiskScreeningHistoryActivity extends BaseActivity {
    Context context;
    private ScreeningService screeningService;
    /**
     * Holds the task started here; onDestroy cancels whatever task this field holds.
     */
    LoadHistoryTask loadTask;

    /**
     * 上拉刷新列表。
     */
    private PullToRefreshListView listView;
    private ProgressBar progressBar;
    private LinearLayout loadingLayout;
    private TextView loadMoreText;
    LinearLayout footerLayout;
    ArrayList<ScreeningResult> records;
    private ScreeningHistoryAdapter adapter;
    /**
     * Page counter: onPreExecute sets it to 1 for load_first and load_pull_refresh, load_more
     * leaves it as is, and it is incremented after each reply with at least one record.
     */
    private int pageNo = 0;

    private ImageView shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screening_his_list);
        context = this;
        initViews();
        setListeners();
    }

    private void initViews() {
        setHeaderTitle("筛查历史");
        shareButton = (ImageView) findViewById(R.id.app_header_share);
        shareButton.setVisibility(View.VISIBLE);
        setupHeaderLeft();
        screeningService = new ScreeningService(context);

        listView = (PullToRefreshListView) findViewById(R.id.lv_pull_list);
        progressBar = (ProgressBar) findViewById(R.id.pb_list_data_load);
        // The footer is inflated once against the list without attaching it; showHistory adds or
        // removes this same instance depending on the reply size.
        footerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pulllist_footer, listView, false);
        loadingLayout = (LinearLayout) footerLayout.findViewById(R.id.layout_loading_more); // 加载更多时呈现的布局。
        loadMoreText = (TextView) footerLayout.findViewById(R.id.tv_load_more); // 加载更多时呈现的文字。

        records = new ArrayList<>();
        adapter = new ScreeningHistoryAdapter(context, records);
        listView.bindAdapter(adapter);
        // Started only after the list, progress bar and footer views exist, because onPreExecute
        // and showHistory use them.
        loadTask = new LoadHistoryTask("load_first");
        loadTask.execute();
    }

    private void setListeners() {
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        listView.setOnRefreshListener(new HistoryRefreshListener(this));
        footerLayout.setOnClickListener(new HistoryFirstLoadClickListener(this));
    }

    /**
     * 退出
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    class LoadHistoryTask extends AsyncTask {
        private boolean connected = false;
        private Exception error;
        private String mode;

        @Override
        protected Object doInBackground(Object[] params) {
            return queryHistory(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showHistory((String) result);
        }

        /**
         * mode is one of load_first, load_pull_refresh or load_more; any other value changes no
         * progress view and appends to the list the way load_more does.
         */
        LoadHistoryTask(String mode) {
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            // load_first shows the central progress bar and a refresh hides it, and both restart
            // at page 1; load_more swaps the footer text for its loading row and keeps the current
            // page.
            if ("load_first".equals(mode)) {
                progressBar.setVisibility(View.VISIBLE);
                pageNo = 1;
            } else if ("load_pull_refresh".equals(mode)) {
                progressBar.setVisibility(View.GONE);
                pageNo = 1;
            } else if ("load_more".equals(mode)) {
                loadMoreText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        protected String queryHistory(Object... params) {
            String jsonString = null;
            try {
                // A network code of 0 counts as offline and returns null without a request; an
                // exception from getLog is stored for showHistory.
                if (DeviceInfoHelper.getNetworkTypeCode(context) == 0) {
                    connected = false;
                    return null;
                }
                connected = true;
                jsonString = screeningService.getLog();
            } catch (Exception e) {
                error = e;
            }
            return jsonString;
        }

        protected void showHistory(String result) {
            // Restores the progress view that matches the mode, offline and on error too.
            if ("load_first".equals(mode)) {
                progressBar.setVisibility(View.GONE);
            } else if ("load_more".equals(mode)) {
                loadingLayout.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
                listView.scrollToBottom();
            } else if ("load_pull_refresh".equals(mode)) {
                listView.onRefreshComplete();
                listView.setSelection(0);
            }
            if (!connected) {
                showToast("没有网络连接......");
                return;
            }
            if (error != null) {
                showToast(error.getMessage());
                return;
            }
            if (!TextUtils.isEmpty(result)) {
                try {
                    ArrayList<ScreeningResult> list = new ArrayList<>();
                    JSONObject obj = new JSONObject(result);
                    if (obj.getBoolean("success")) {
                        JSONArray recordList = obj.optJSONArray("datalist");
                        // optJSONArray gives null when datalist is missing, and length() then
                        // throws into the catch below before records is touched.
                        for (int i = 0; i < recordList.length(); i++) {
                            JSONObject recordObj = recordList.optJSONObject(i);
                            ScreeningResult record = new ScreeningResult(recordObj);
                            list.add(record);
                        }
                        // Dropping the old list makes the first load and a refresh replace the
                        // rows, while load_more appends to the rows already held.
                        if ("load_first".equals(mode) || "load_pull_refresh".equals(mode)) {
                            records = null;
                        }
                        if (list.size() > 0) {
                            // A reply of fewer than 10 records is taken as the last page and
                            // removes the footer; 10 or more adds it, once only, guarded by the
                            // footer count. For example, a reply of 10 records shows the footer,
                            // and a following reply of 4 removes it.
                            if (list.size() < 10) {
                                listView.removeFooterView(footerLayout);
                            } else if (listView.getFooterViewsCount() == 0) {
                                listView.addFooterView(footerLayout);
                            }
                            if (records == null) {
                                records = new ArrayList<ScreeningResult>();
                            }
                            records.addAll(list);
                            // Counts a received page; an empty reply instead removes the footer
                            // and leaves pageNo unchanged.
                            pageNo++;
                        } else {
                            listView.removeFooterView(footerLayout);
                        }
                        // setItems is needed because records may now be a new list object that the
                        // adapter was not built with.
                        adapter.setItems(records);
                        adapter.notifyDataSetChanged();
                    } else {
                        // getString throws when msg is absent, which is caught and printed; an
                        // empty msg shows nothing.
                        String msg = obj.getString("msg");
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
