/*
 * Shows a screening result as a web page. onCreate reads the record id from the his_id extra,
 * binds the header share icon, the detail button and the WebView, then starts LoadResultTask. The
 * task fetches the result JSON from ScreeningService off the UI thread. On success it loads the
 * share_url of the reply's detail object into the WebView, while being offline, an exception or a
 * failure message is shown as a toast. onDestroy cancels the task.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.screening.service.ScreeningService;

import org.json.JSONObject;

/**
 * 筛查历史记录详情。
 */
public class RiskScreeningDetailActivity extends BaseActivity {

    Context context;
    /**
     * Defaults to 0 when the intent lacks the his_id extra.
     */
    long resultId;
    private ScreeningService screeningService;
    private LoadResultTask loadTask;

    /**
     * 分享按钮；分享链接展示控件；调查结果查看详情按钮。
     */
    private ImageView shareButton;
    private WebView webView;
    private Button detailButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screening_detail);
        context = this;
        screeningService = new ScreeningService(context);

        if (getIntent() != null) {
            resultId = getIntent().getLongExtra("his_id", 0);
        }

        initViews();
        setListeners();

        loadTask = new LoadResultTask();
        loadTask.execute();
    }

    /**
     * 初始化组件
     */
    public void initViews() {
        setHeaderTitle("筛查结果");

        shareButton = (ImageView) findViewById(R.id.app_header_share);
        shareButton.setVisibility(View.VISIBLE);
        setupHeaderLeft();

        detailButton = (Button) findViewById(R.id.screening_detail_btn);

        webView = (WebView) findViewById(R.id.screening_result_wv);
        // The client is installed in initViews, before the task can call loadUrl, so it already
        // handles the first page load.
        webView.setWebViewClient(new DetailWebViewClient(this));
    }

    /**
     * 设置监听器。
     */
    public void setListeners() {
        detailButton.setOnClickListener(new DetailResultClickListener(this));
    }

    /**
     * 退出清理。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onPostExecute from running, so loadUrl is not called on the WebView of
        // a destroyed activity.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    class LoadResultTask extends AsyncTask {
        private boolean connected = false;
        private Exception error;

        @Override
        protected Object doInBackground(Object[] params) {
            return queryResult(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        protected String queryResult(Object... params) {
            String jsonString = null;
            try {
                // A network code of 0 counts as offline and skips the service call; any exception
                // from getResult is stored for showResult.
                if (DeviceInfoHelper.getNetworkTypeCode(context) == 0) {
                    connected = false;
                    return null;
                }
                connected = true;
                jsonString = screeningService.getResult(resultId);
            } catch (Exception e) {
                error = e;
            }
            return jsonString;
        }

        protected void showResult(String result) {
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
                    JSONObject obj = new JSONObject(result);
                    if (obj.getBoolean("success")) {
                        // A missing detail object ends in an exception caught below, while a
                        // missing share_url becomes an empty string passed to loadUrl.
                        JSONObject resultObj = obj.optJSONObject("detail");
                        String shareUrl = resultObj.optString("share_url");
                        webView.loadUrl(shareUrl);
                    } else {
                        // getString throws if msg is absent, which is caught and printed; an empty
                        // msg shows nothing.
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
