/*
 * Shows a web page inside the app. On creation it starts LoadWebConfigTask, which asks
 * ScreeningService for an ApiResult off the UI thread; on the UI thread it then loads the url
 * field of the result's detail into a JavaScript-enabled WebView that uses ScreeningWebViewClient.
 * Being offline and thrown exceptions both become failure results, whose message is shown as a
 * toast when present.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.screening.service.ScreeningService;

import org.json.JSONObject;

public class RiskScreeningWebActivity extends BaseActivity {

    /** 当前界面信息 */
    private Context context;
    private ScreeningService screeningService;
    private LoadWebConfigTask loadConfigTask;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.screening_web);
        context = this;
        screeningService = new ScreeningService(context);
        
        initViews();
        
        // Cancels any earlier task still referenced before replacing it with a new one.
        if(loadConfigTask != null) {
            loadConfigTask.cancel(true);
        }
        loadConfigTask = new LoadWebConfigTask();
        loadConfigTask.execute();
    }

    public void initViews() {
        this.setHeaderTitle("筛查工具");
        this.setupHeaderLeft();
        webView = (WebView)findViewById(R.id.screening_tool_wv);
        
        
        // Both settings are applied in initViews, before onPostExecute can call loadUrl, so the
        // first page already loads with them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ScreeningWebViewClient(this));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finished task is left alone; a running one is cancelled, so its onPostExecute never
        // touches the WebView of a destroyed screen.
        if(loadConfigTask != null && loadConfigTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadConfigTask.cancel(true);
            loadConfigTask = null;
        }
    }
    
    class LoadWebConfigTask extends AsyncTask {
        
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchWebConfig(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showWebConfig((ApiResult)result);
        }
        
        protected ApiResult fetchWebConfig(Object ... params) {
            ApiResult result = null;
            try {
                // A network type of 0 yields networkUnavailable, and any exception yields
                // serverError, so the offline and failure cases both produce a result object
                // instead of null.
                if(DeviceInfoHelper.getNetworkType(context) == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    result = screeningService.getAppUrl();
                }
            } catch(Exception e) {
                result = ApiResult.serverError();
            }
            return result;
        }

        protected void showWebConfig(ApiResult result) {
            try {
                if(result.success) {
                    JSONObject data = result.detail;
                    // optString gives an empty string when url is missing, and that string is
                    // still passed to loadUrl.
                    String url = data.optString("url");
                    webView.loadUrl(url);
                } else {
                    // Failures without a message show nothing, and any exception here, such as one
                    // from a null detail, is swallowed by the empty catch.
                    if(result.hasMessage()) {
                        showToast(result.message);
                    }
                }
            } catch(Exception e) {
            }
        }
        
    } /* end class */

}
