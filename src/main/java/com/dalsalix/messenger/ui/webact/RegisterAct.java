/*
 * Hosts the registration web page on top of the WebView setup in WebBaseAct, adding
 * "titlebarVisible=1" to the configured base URL so loadUrl hides the native title bar. It exposes
 * a WebViewJS bridge to the page as "JavaScriptInterface". The page client passes URL-loading and
 * page-finished events to a lazily created instrumentation API. The chrome client copies non-empty
 * page titles into the title bar.
 */
package com.dalsalix.messenger.ui.webact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.dalsalix.linyi.R;

import unnamed.ServerConfigHolder;

public class RegisterAct extends WebBaseAct implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate must run first because it assigns webView, which WebViewJS captures here.
		// For loadUrl to read titlebarVisible=1, the configured base URL must already end with a
		// query separator.
		initView(ServerConfigHolder.getConfig().getBaseUrl() + "titlebarVisible=1", new RegisterWebClient(),
				new RegisterWebChromeClient(), new WebViewJS(this, webView, ""), "JavaScriptInterface");//loadUrl
	}
	private class RegisterWebClient extends WebViewClient {
		/**
		 * Built from whichever view reaches the first callback, then reused for every later event.
		 */
		private OneapmWebViewClientApi oneapmApi;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(oneapmApi == null){
				oneapmApi = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
			}
			boolean isShouldOverrideUrlLoading = oneapmApi.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), url);
			// A true result from the instrumentation stops the WebView from loading the URL
			// itself; otherwise the default handling decides.
			if (isShouldOverrideUrlLoading) {
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if(oneapmApi == null){
				oneapmApi = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
			}
			oneapmApi.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
			super.onPageFinished(view, url);
			// The WebView is shown only once a page has finished loading.
			findViewById(R.id.webview).setVisibility(View.VISIBLE);
		};
	}

	private class RegisterWebChromeClient extends WebChromeClient {

		// 获取Web页中的标题
		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Null or empty titles are ignored, so the title bar keeps its previous text.
			if (!TextUtils.isEmpty(title)) {
				titleBar.setTitle(title);
			}
		}

	}

	@Override
	public void onClick(View v) {
	}
}
