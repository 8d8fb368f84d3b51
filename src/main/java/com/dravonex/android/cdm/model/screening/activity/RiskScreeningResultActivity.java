/*
 * Displays a screening result page and offers sharing. onCreate initialises ShareSDK and reads the
 * URL, title, thumbnail and description extras. initViews then loads the URL into the WebView, and
 * setListeners attaches the share click listener to the header icon.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;

/**
 * 筛查结果的展示详情页面，可进行分享。
 */
public class RiskScreeningResultActivity extends BaseActivity {

    private Context context;

    /**
     * 分享内容。
     */
    String shareUrl, shareTitle, shareThumb, shareDesc;

    /**
     * 分享按钮；分享链接展示控件。
     */
    private ImageView shareButton;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screening_result);
        context = this;
        // ShareSDK is initialised before the share listener is attached, so a share tap cannot
        // come before initialisation.
        ShareSDK.initSDK(this);

		/* 获取分享链接参数。 */
        if (getIntent() != null) {
            shareUrl = getIntent().getStringExtra("share_url");
            shareTitle = getIntent().getStringExtra("share_title");
            shareThumb = getIntent().getStringExtra("share_thumb");
            shareDesc = getIntent().getStringExtra("share_des");
        }

        initViews();
        setListeners();
    }

    /**
     * 初始化组件
     */
    public void initViews() {
        setHeaderTitle("筛查结果");

        shareButton = (ImageView) findViewById(R.id.app_header_share);
        shareButton.setVisibility(View.VISIBLE);
        setupHeaderLeft();

        webView = (WebView) findViewById(R.id.screening_share_wv);
        // loadUrl runs before the custom WebViewClient is set, and it uses shareUrl read earlier
        // in onCreate, so initViews must stay after the intent is read.
        webView.loadUrl(shareUrl);
        webView.setWebViewClient(new ResultWebViewClient(this));
    }

    /**
     * 设置监听器。
     */
    public void setListeners() {
        shareButton.setOnClickListener(new ResultShareClickListener(this));
    }
}
