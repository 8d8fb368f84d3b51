/*
 * Lists the courseware for one department and refreshes the adapter from a background fetch. The
 * department comes from the "department" extra, with 1 as the default. LoadListTask carries a mode
 * string: "load_first" shows and hides the progress bar, and "load_pull_refresh" closes the
 * pull-to-refresh state and scrolls to the top. Only a "load_first" task is started here. Item
 * taps go to PptItemClickListener.
 */
package com.dravonex.android.cdm.model.education.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.view.PullToRefreshListView;
import com.dravonex.android.cdm.model.education.adapter.PptAdapter;
import com.dravonex.android.cdm.model.education.bean.PptInfo;
import com.dravonex.android.cdm.model.education.service.EducationService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PptListActivity extends BaseActivity
{
    private PullToRefreshListView listView;
    private ProgressBar loadingBar;
    private List<PptInfo> pptList;
    private PptAdapter adapter;
    private EducationService educationService;
    
    private LoadListTask loadListTask;
    /**
     * Default used when the intent has no "department" extra.
     */
    private int department = 1; // 科室ID

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_pptlist);
        this.setHeaderTitle("课件制作");
        this.setupHeaderLeft();
        
        
        if (this.getIntent() != null) {
            this.department = this.getIntent().getIntExtra("department", 1);
        }
        
        this.listView = (PullToRefreshListView)this.findViewById(R.id.lv_pulllist);
        this.loadingBar = (ProgressBar)this.findViewById(R.id.list_dataload);
        
        this.pptList = new ArrayList<PptInfo>();
        // The adapter holds this same list instance, so clear and addAll below change what it
        // shows once notifyDataSetChanged is called.
        this.adapter = new PptAdapter(this, this.pptList);
        this.listView.bindAdapter(this.adapter);
        
        this.educationService = new EducationService();
        this.loadListTask = new LoadListTask("load_first");
        this.loadListTask.execute();
        this.listView.setOnItemClickListener(new PptItemClickListener(this));
    }

    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Any task not yet finished, pending or running, is cancelled so its result is not applied
        // to a destroyed screen.
        if ((this.loadListTask != null) && (this.loadListTask.getStatus() != AsyncTask.Status.FINISHED)) {
            this.loadListTask.cancel(true);
            this.loadListTask = null;
        }
    }
    
    class LoadListTask extends AsyncTask<Object, Object, ApiResult>
    {

        /**
         * Must be "load_first" or "load_pull_refresh". Any other value skips both the progress-bar
         * handling and the clearing of old entries, so new results are appended.
         */
        private String mode; // 加载方式
        LoadListTask(String mode) {
            this.mode = mode;
        }
        
        @Override
        protected void onPreExecute()
        {
            if ("load_first".equals(this.mode)) {
                loadingBar.setVisibility(View.VISIBLE);
            } else if ("load_pull_refresh".equals(this.mode)) {
                loadingBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected ApiResult doInBackground(Object... params)
        {
            return this.fetchList(params);
        }

        protected ApiResult fetchList(Object... params)
        {
            try {
                // A network type of 0 counts as offline. Any exception from the service is
                // reported as a server error instead of reaching onPostExecute as a crash.
                if (DeviceInfoHelper.getNetworkType(context) == 0) {
                    return ApiResult.networkUnavailable();
                }
                return educationService.listPptByCategory(department, 0);
            } catch (Exception e) {
                return ApiResult.serverError();
            }
        }
        
        @Override
        protected void onPostExecute(ApiResult result)
        {
            this.showList(result);
        }
        
        protected void showList(ApiResult result)
        {
            if ("load_first".equals(this.mode)) {
                loadingBar.setVisibility(View.GONE);
            } else if ("load_pull_refresh".equals(this.mode)) {
                listView.onRefreshComplete();
                listView.setSelection(0);
            }
            
            // All entries are parsed before any is added. One malformed entry drops the whole
            // batch, with a message.
            try {
                if ("load_first".equals(this.mode) || "load_pull_refresh".equals(this.mode)) {
                    // Cleared before success is checked, so a failed load leaves pptList empty,
                    // and the list view is told at once.
                    pptList.clear();
                    adapter.notifyDataSetChanged();
                }
                List<PptInfo> list = new ArrayList();
                if (result.success) {
                    // getJSONObject throws on a non-object entry, which the catch below turns into
                    // the parse-failure message. An empty dataList still ends with a refresh of
                    // the now-empty list.
                    JSONArray datas = result.dataList;
                    for (int i = 0; i < datas.length(); i++) {
                        list.add(new PptInfo(datas.getJSONObject(i)));
                    }
                    if (list != null && list.size() > 0) {
                        pptList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    showToast(result.message);
                }

            } catch (Exception e) {
                showToast("数据解析失败");
            }
        }
    }
}
