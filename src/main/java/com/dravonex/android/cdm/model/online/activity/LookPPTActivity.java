/*
 * Shows the pages of one PPT as swipeable images and saves the PPT file to local storage. onCreate
 * reads the id from the "iPptId" extra, builds the pager and starts PptListTask. When that task
 * finishes, it fills pptItems, the list the adapter was built on, and stores pptUrl.
 * PptDownloadTask later reads pptUrl. The download starts in beforeDownload, which runs when
 * permission request 100 succeeds. onDestroy cancels whichever task is still pending.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.util.NetUtil;
import com.dravonex.android.cdm.common.util.StorageUtils;
import com.dravonex.android.cdm.model.online.adapter.BannerPagerAdapter;
import com.dravonex.android.cdm.model.online.bean.ImageItem;
import com.dravonex.android.cdm.model.online.api.OnlineApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONArray;
import org.json.JSONObject;

public class LookPPTActivity extends BaseActivity {

    private ViewPager viewPager; // 用于滑动显示PPT页面
    private List<ImageItem> pptItems; // 数据实体类集合
    private BannerPagerAdapter pptAdapter; // 数据适配器
    private ProgressBar progressBar;

    TextView rightText;
    private OnlineApi dataManager;
    /**
     * Falls back to 0 when the intent carries no "iPptId" extra; that value is still sent to
     * fetchPptShow.
     */
    private int pptId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_ppt);
        dataManager = new OnlineApi();
        pptId = getIntent().getIntExtra("iPptId", 0);
        initViews();

        listTask = new PptListTask();
        listTask.execute();
    }

    /**
     * 初始化界面，用于初始化组件，监听事件等
     */
    private void initViews() {
        setupHeaderLeft();
        setHeaderTitle("PPT");
        rightText = (TextView) findViewById(R.id.header_right_text);
        rightText.setVisibility(View.VISIBLE);

        progressBar = (ProgressBar) findViewById(R.id.pb_list_dataload);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pptItems = new ArrayList<ImageItem>();
        // 设置适配器显示数据
        pptAdapter = new BannerPagerAdapter(this, pptItems);
        viewPager.setAdapter(pptAdapter);
        // The header's right text is made visible above so that it can act as the tap target for
        // this listener.
        rightText.setOnClickListener(new DownloadClickListener(this));
    }

    /**
     * 动态权限回调，回调后继续下载ppt
     */
    @PermissionSuccess(requestCode = 100)
    public void beforeDownload() {
        // A download still running is cancelled first, so only the newest task goes on writing the
        // target file.
        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTask.cancel(true);
        }
        downloadTask = new PptDownloadTask();
        downloadTask.execute();
    }

    /**
     * Passed to NetUtil.downloadFile in downloadPpt, which can report download progress through
     * it.
     */
    private Handler handler = new DownloadProgressHandler(this);

    /**
     * Written by showPptList on the UI thread once the list loads, and read later by downloadPpt
     * on a worker thread.
     */
    String pptUrl;

    /**
     * ppt下载异步任务
     */
    class PptDownloadTask extends AsyncTask<Object, Integer, ApiResult> {
        @Override
        protected ApiResult doInBackground(Object... params) {
            return downloadPpt(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            onDownloadResult(result);
        }

        protected ApiResult downloadPpt(Object... params) {
            ApiResult result;
            try {
                File dir = StorageUtils.getOrCreateCdmDir("ppt");
                String filePath = dir.getPath() + File.separator + pptUrl.substring(pptUrl.lastIndexOf("/"));
                new File(filePath).delete(); // a copy left from before must not pass for this download
                // A missing file after the call is turned into an exception, so it ends in the
                // same serverError result as any other failure.
                if (!NetUtil.downloadFile(pptUrl, filePath, handler).exists()) throw new java.io.IOException(pptUrl);
                // The message carries the local path, which onDownloadResult puts in the success
                // toast.
                result = ApiResult.successWithMessage(filePath);
            } catch (Exception e) {
                result = ApiResult.serverError();
            }
            return result;
        }

        protected void onDownloadResult(ApiResult result) {
            if (result.success) {
                showToast("ppt下载成功，文件路径为:" + result.message);
            } else {
                showToast("ppt下载失败:" + result.message);
            }
        }
    }

    private PptDownloadTask downloadTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list task is cancelled while it is pending or running, but the download task only
        // while it is running.
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.cancel(true);
            listTask = null;
        }
        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }

    private PptListTask listTask;

    /**
     * 异步任务,从网络请求获取数据
     */
    class PptListTask extends AsyncTask<Object, Integer, ApiResult> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ApiResult doInBackground(Object... params) {
            return loadPptList(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            showPptList(result);
        }

        protected ApiResult loadPptList(Object... params) {
            ApiResult result;
            try {
                // A network type of 0 is treated as no connection, and no request is made.
                if (DeviceInfoHelper.getNetworkType(context) == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    result = dataManager.fetchPptShow(pptId);
                }
            } catch (Exception e) {
                result = ApiResult.serverError();
            }
            return result;
        }

        protected void showPptList(ApiResult result) {
            progressBar.setVisibility(View.GONE);
            try {
                if (result.success) {
                    JSONObject detail = result.detail;
                    // optString gives an empty string rather than throwing when the key is
                    // missing.
                    pptUrl = detail.optString("ppt_upload_url");
                    JSONArray dataList = result.dataList;
                    // Each entry becomes an ImageItem appended to pptItems, the same list the
                    // adapter holds, so the adapter is then reset and notified to redraw.
                    for (int i = 0; i < dataList.length(); i++) {
                        ImageItem banner = new ImageItem(dataList.getJSONObject(i));
                        pptItems.add(banner);
                    }
                    pptAdapter.setBanners(pptItems);
                    pptAdapter.notifyDataSetChanged();
                } else {
                    // A server message is preferred, and a fixed "slow network" toast is the
                    // fallback.
                    if (result.hasMessage()) {
                        showToast(result.message);
                    } else {
                        showToast("网络缓慢，请稍后再试！");
                    }
                }
            } catch (Exception ex) {

            }
        }
    }
}
