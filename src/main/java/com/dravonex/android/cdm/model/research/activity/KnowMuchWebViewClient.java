/*
 * Keeps link navigation inside the KnowMuchActivity WebView.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class KnowMuchWebViewClient extends WebViewClient {
	final KnowMuchActivity activity;

	KnowMuchWebViewClient(KnowMuchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		webView.loadUrl(url);
		// Returning true after loadUrl tells WebView that the client handled the URL, so no other
		// app opens it.
		return true;
	}
}
