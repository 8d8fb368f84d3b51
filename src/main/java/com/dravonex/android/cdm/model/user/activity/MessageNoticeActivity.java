/*
 * Shows a paged list of notices from UserService in a pull-to-refresh list, and opens a screen
 * chosen by a notice's type. ListTask runs in one of three modes ("load_first",
 * "load_pull_refresh", "load_more"). onPreExecute sets pageNumber and the loading indicators,
 * doInBackground requests a page when the network type code is nonzero, and onPostExecute parses
 * the JSON into Notice objects, then replaces or extends noticeItems and adds or removes the
 * load-more footer. DetailTask takes a notice id, fetches its detail and starts an activity chosen
 * by notice_type and detail_id. Both tasks share userService and activityContext, and onDestroy
 * cancels both.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.view.PullToRefreshListView;
import com.dravonex.android.cdm.model.education.activity.MyCourseListActivity;
import com.dravonex.android.cdm.model.online.activity.ListenerJoinListActivity;
import com.dravonex.android.cdm.model.online.activity.OnlineActivity;
import com.dravonex.android.cdm.model.online.activity.PersonMyOnlineActivity;
import com.dravonex.android.cdm.model.research.activity.ResearchActivity;
import com.dravonex.android.cdm.model.user.adapter2.NoticeListAdapter;
import com.dravonex.android.cdm.model.user.bean.Notice;
import com.dravonex.android.cdm.model.user.service.UserService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageNoticeActivity extends BaseActivity {
    private Context activityContext;

    /**
     * Created in initViews and called from the background threads of both tasks.
     */
    private UserService userService;
    private PullToRefreshListView listView;
    /**
     * Part of footerView; it is visible only while a load_more request runs.
     */
    private LinearLayout loadingMoreLayout;

    private NoticeListAdapter noticeAdapter;
    /**
     * Added to the list when a page returns 10 or more items and removed when a page returns
     * fewer; clicks on it go to MessageLoadMoreClickListener.
     */
    LinearLayout footerView;

    /**
     * Holds the rows the adapter shows; first and refresh loads drop it and build a new list,
     * which is why onPostExecute passes it to the adapter again.
     */
    ArrayList<Notice> noticeItems;

    private TextView loadMoreText;

    private ProgressBar loadingProgress;
    /**
     * The list task last assigned here; onDestroy cancels it.
     */
    ListTask loadTask;
    DetailTask detailTask;
    /**
     * Overwritten with each Notice parsed, so after a load it holds the last row of the last page.
     */
    private Notice currentItem;
    /**
     * The 1-based page that ListTask requests. First and refresh loads reset it to 1, and every
     * non-empty page adds 1, so a load_more asks for the next page: a first load gets 10 rows and
     * leaves 2, and the following load_more requests page 2.
     */
    private int pageNumber = 0;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_notice_list);
        activityContext = this;
        initViews();
        // Runs after initViews because the listeners go onto listView and footerView, which
        // initViews creates.
        setListeners();
    }

    private void initViews() {
        this.setHeaderTitle("消息通知");
        setupHeaderLeft();
        setupHeaderLeft();
        userService = new UserService(activityContext);
        listView = (PullToRefreshListView) findViewById(R.id.lv_pull_list);
        loadingProgress = (ProgressBar) findViewById(R.id.pb_list_data_load);
        // Inflated with the list as parent so the list supplies its layout params, but not
        // attached; ListTask adds it with addFooterView only once a full page arrives.
        footerView = (LinearLayout) LayoutInflater.from(activityContext).inflate(R.layout.pulllist_footer, listView, false);
        loadingMoreLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading_more);
        loadMoreText = (TextView) footerView.findViewById(R.id.tv_load_more);
        noticeItems = new ArrayList<Notice>();
        noticeAdapter = new NoticeListAdapter(activityContext, noticeItems);
        // The adapter is bound before the first load starts, so onPostExecute only has to update
        // its data and notify it.
        listView.bindAdapter(noticeAdapter);
        loadTask = new ListTask("load_first");
        loadTask.execute();
    }

    private void setListeners() {
        listView.setOnItemClickListener(new MessageItemClickListener(this));
        listView.setOnRefreshListener(new MessageRefreshListener(this));
        footerView.setOnClickListener(new MessageLoadMoreClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the background request, and a cancelled AsyncTask skips
        // onPostExecute, so neither task touches views after the activity is gone.
        super.onDestroy();
        // 取消异步任务
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        if (detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }

    }

    /**
     * Fetches one notice's detail and opens the screen for its type; a type that matches none of
     * the checks below opens nothing.
     */
    class DetailTask extends AsyncTask<Object, Object, String> {
        private Long noticeId;

        public DetailTask(Long noticeId) {
            this.noticeId = noticeId;
        }

        /**
         * Stays false when getNetworkTypeCode throws, so that failure shows the no-network toast
         * rather than the exception's message.
         */
        private boolean networkAvailable = false;
        private Exception error;

        @Override
        protected String doInBackground(Object... params) {
            String response = null;
            try {
                // A type code of 0 counts as offline, so no request is made and the result stays
                // null.
                int typeCode = DeviceInfoHelper.getNetworkTypeCode(activityContext);
                if (typeCode == 0) {
                    networkAvailable = false;
                } else {
                    networkAvailable = true;
                    response = userService.getNoticeDetail(noticeId);
                }
            } catch (Exception e) {
                error = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!networkAvailable) {
                showToast("没有网络连接......");
            } else {
                if (error != null) {
                    showToast(error.getMessage());
                } else if (!TextUtils.isEmpty(result)) {
                    try {
                        // getBoolean throws if "success" is missing or not a boolean; the catch
                        // below only prints it, so nothing opens.
                        JSONObject resultJson = new JSONObject(result);
                        boolean success = resultJson.getBoolean("success");
                        if (success) {
                            // optJSONObject gives null when "datalist" is missing or not an
                            // object; the next line then throws and the catch stops the dispatch.
                            JSONObject data = resultJson.optJSONObject("datalist");
                            // 根据返回的字段判断进入相应的页面
                            Long infoId = data.getLong("id");
                            String notice_type = data.getString("notice_type");
                            Long detail_id = data.getLong("detail_id");
                            // Each type is tested on its own rather than in an else chain; types
                            // 11 and 12 both open PersonMyOnlineActivity, and 12 adds select=1.
                            if (notice_type.equals("11")) {
                                Intent i = new Intent(activityContext, PersonMyOnlineActivity.class);
                                startActivity(i);
                            }
                            if (notice_type.equals("12")) {
                                Intent i = new Intent(activityContext, PersonMyOnlineActivity.class);
                                i.putExtra("select", 1);
                                startActivity(i);
                            }
                            if (notice_type.equals("13")) {
                                Intent i = new Intent(activityContext, OnlineActivity.class);
                                startActivity(i);
                            }
                            if (notice_type.equals("14")) {
                                // detail_id 0 opens OnlineActivity, 1 opens
                                // ListenerJoinListActivity with catid 1, and any other value uses
                                // catid 2; for example, detail_id 5 gives catid 2.
                                if (detail_id == 0) {
                                    Intent i = new Intent(activityContext, OnlineActivity.class);
                                    startActivity(i);
                                } else if (detail_id == 1) {
                                    Intent i = new Intent(activityContext, ListenerJoinListActivity.class);
                                    i.putExtra("catid", 1);
                                    startActivity(i);
                                } else {
                                    Intent i = new Intent(activityContext, ListenerJoinListActivity.class);
                                    i.putExtra("catid", 2);
                                    startActivity(i);
                                }
                            }
                            // Type 15 is routed exactly like type 14.
                            if (notice_type.equals("15")) {
                                if (detail_id == 0) {
                                    Intent i = new Intent(activityContext, OnlineActivity.class);
                                    startActivity(i);
                                } else if (detail_id == 1) {
                                    Intent i = new Intent(activityContext, ListenerJoinListActivity.class);
                                    i.putExtra("catid", 1);
                                    startActivity(i);
                                } else {
                                    Intent i = new Intent(activityContext, ListenerJoinListActivity.class);
                                    i.putExtra("catid", 2);
                                    startActivity(i);
                                }
                            }
                            if (notice_type.equals("31")) {
                                Intent i = new Intent(activityContext, ResearchActivity.class);
                                startActivity(i);
                            }
                            if (notice_type.equals("21")) {
                                Intent i = new Intent(activityContext, MyCourseListActivity.class);
                                startActivity(i);
                            }
                            // Types 41 and 42 both open OfflineMeetingActivity.
                            if (notice_type.equals("41")) {
                                Intent i = new Intent(activityContext, OfflineMeetingActivity.class);
                                startActivity(i);
                            }
                            if (notice_type.equals("42")) {
                                Intent i = new Intent(activityContext, OfflineMeetingActivity.class);
                                startActivity(i);
                            }
                        } else {
                            // getString throws when "msg" is absent; that exception lands in the
                            // catch and no toast appears.
                            String msg = resultJson.getString("msg");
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

    /**
     * Loads one page of notices; loadType decides whether it replaces the list and which indicator
     * it drives.
     */
    class ListTask extends AsyncTask<Object, Object, String> {
        private String loadType;

        ListTask(String loadType) {
            this.loadType = loadType;
        }

        /**
         * False when getNetworkTypeCode throws, as in DetailTask, so that case shows the
         * no-network toast.
         */
        private boolean networkAvailable = false;
        private Exception error;

        /**
         * Runs on the UI thread before doInBackground, so a pageNumber reset here is the page
         * doInBackground requests. A load_more keeps the current pageNumber, and any other
         * loadType changes nothing here.
         */
        @Override
        protected void onPreExecute() {
            if ("load_first".equals(loadType)) {
                loadingProgress.setVisibility(View.VISIBLE);
                pageNumber = 1;
            } else if ("load_pull_refresh".equals(loadType)) {
                // A pull refresh hides the central progress bar and relies on the list's own
                // refresh state, which onRefreshComplete ends.
                loadingProgress.setVisibility(View.GONE);
                pageNumber = 1;
            } else if ("load_more".equals(loadType)) {
                loadMoreText.setVisibility(View.GONE);
                loadingMoreLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            String response = null;
            try {
                int typeCode = DeviceInfoHelper.getNetworkTypeCode(activityContext);
                if (typeCode == 0) {
                    networkAvailable = false;
                } else {
                    networkAvailable = true;
                    // Asks for page pageNumber with 10 rows; the footer check below also treats 10
                    // as a full page.
                    response = userService.getNoticeList(pageNumber, 10);
                }
            } catch (Exception e) {
                error = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Indicators are reset first, so they clear even when offline, when the request
            // threw, or when the body is empty or malformed.
            if ("load_first".equals(loadType)) {
                loadingProgress.setVisibility(View.GONE);
            } else if ("load_more".equals(loadType)) {
                loadingMoreLayout.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
                // Keeps the rows just appended in view.
                listView.scrollToBottom();
            } else if ("load_pull_refresh".equals(loadType)) {
                listView.onRefreshComplete();
                // After a refresh, the list goes back to its first row.
                listView.setSelection(0);
            }
            if (!networkAvailable) {
                showToast("没有网络连接......");
            } else {
                if (error != null) {
                    showToast(error.getMessage());
                } else {
                    // An empty body changes no data; only the indicators above were reset.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            ArrayList<Notice> newNoticeItems = new ArrayList<Notice>();
                            JSONObject resultJson = new JSONObject(result);
                            boolean success = resultJson.getBoolean("success");
                            if (success) {
                                // 数据列表
                                JSONArray datalist = resultJson.optJSONArray("datalist");
                                // optJSONArray gives null when "datalist" is absent, which throws
                                // here; the catch leaves the list unchanged.
                                for (int i = 0; i < datalist.length(); i++) {
                                    JSONObject data = datalist.optJSONObject(i);
                                    currentItem = new Notice(data);
                                    newNoticeItems.add(currentItem);
                                }
                                if ("load_first".equals(loadType) || "load_pull_refresh".equals(loadType)) {
                                    // Dropping the old rows makes first and refresh loads replace
                                    // the content, while load_more keeps them and appends.
                                    noticeItems = null;
                                }

                                if (newNoticeItems.size() > 0) {
                                    // A page with fewer than 10 rows is taken as the last one, so
                                    // the footer goes away: 10 rows keep or add it, while 7 or 0
                                    // rows remove it.
                                    if (newNoticeItems.size() < 10) {
                                        listView.removeFooterView(footerView);
                                    } else {
                                        // The count check stops the same footer from being added a
                                        // second time when several full pages arrive in a row.
                                        if (listView.getFooterViewsCount() == 0) {
                                            listView.addFooterView(footerView);
                                        }
                                    }
                                    if (noticeItems == null) {
                                        noticeItems = new ArrayList<Notice>();
                                    }
                                    noticeItems.addAll(newNoticeItems);
                                    // Only non-empty pages advance pageNumber, so after an empty
                                    // page the next load_more asks for the same page again.
                                    pageNumber += 1;
                                    pageSize *= pageNumber;
                                } else {
                                    listView.removeFooterView(footerView);
                                }
                                // noticeItems may be a new list object after the reset above, so
                                // it is handed to the adapter before notifying.
                                noticeAdapter.setNotices(noticeItems);
                                noticeAdapter.notifyDataSetChanged();
                            } else {
                                String msg = resultJson.getString("msg");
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

    }
}
