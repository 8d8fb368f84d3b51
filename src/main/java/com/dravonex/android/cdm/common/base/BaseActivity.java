/*
 * Gives every screen a shared setup: onCreate stores the activity as context and, for the first
 * screen created in the process, loads the static ApiClient.baseUrl from config.properties. The
 * header helpers look up views of the included app_header layout, showShareDialog sends a web-page
 * share through the ShareSDK WeChat platform, and permission results are routed to PermissionGen.
 */
package com.dravonex.android.cdm.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.api.ApiClient;

import kr.co.namee.permissiongen.PermissionGen;
import meeting.confcloud.cn.bizaudiosdk.PropertiesTools;

/**
 * Base of every screen. The header methods need the layout to include layout/app_header.
 */
public class BaseActivity extends Activity {

    /**
     * Set to this in onCreate, so inner classes and listeners can use it as a Context; it is null
     * until onCreate runs.
     */
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The backend address comes from config.properties unless it was already set.
        if (ApiClient.baseUrl == null) {
            PropertiesTools.getPropertiesIns(this, "config.properties");
            // baseUrl is static, so the file is read once per process; every later screen finds
            // the value set and skips this block.
            ApiClient.baseUrl = PropertiesTools.getStringValue("api_base_url");
        }
    }

    public void setHeaderTitle(String title) {
        ((TextView) findViewById(R.id.app_header_title)).setText(title);
    }

    /**
     * Shows the back view of the header; it closes the screen.
     */
    public void setupHeaderLeft() {
        View back = findViewById(R.id.app_header_left);
        back.setVisibility(View.VISIBLE);
        // HeaderLeftClickListener calls finish(), so the back view closes only this screen.
        back.setOnClickListener(new HeaderLeftClickListener(this));
    }

    /**
     * A null message shows nothing.
     */
    public void showToast(String msg) {
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares a web page to WeChat friends.
     */
    public void showShareDialog(String title, String url, String description, String thumbUrl) {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        sp.setText(description);
        sp.setImageUrl(thumbUrl);
        sp.setUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Each call creates a new Wechat platform object; ShareSDK does the sharing itself.
        new Wechat(this).share(sp);
    }

    /**
     * Hands the answer to PermissionGen, which calls the @PermissionSuccess/@PermissionFail
     * method of the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
