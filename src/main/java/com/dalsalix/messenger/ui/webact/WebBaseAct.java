/*
 * Base activity that hosts a WebView under a custom title bar, with a bottom tab bar. onCreate
 * builds the title bar around the act_webview layout and takes the platform WebView out of the
 * layout's wrapper view. Subclasses call initView after super.onCreate. initView configures
 * settings, installs the clients and an optional JavaScript bridge, and tags the user agent, then
 * posts loadUrl. loadUrl reads the titlebarVisible and toolbarVisible query parameters to show or
 * hide the title bar and bottom tab before loading the page.
 */
package com.dalsalix.messenger.ui.webact;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.utils.PackageUtils;
import com.dalsalix.messenger.widget.LeftBackRightImageTitleBar;

@SuppressLint("SetJavaScriptEnabled")
public class WebBaseAct extends BaseAct {

	/**
	 * Public so subclasses and their inner clients can update it, as RegisterAct does with page
	 * titles; it is null until onCreate runs.
	 */
	public LeftBackRightImageTitleBar titleBar;
	public WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new LeftBackRightImageTitleBar(this);
		// Paired with onPostActivityLayout: one runs before setContentView and the other after it.
		titleBar.onRreActivityLayout();
		setContentView(R.layout.act_webview);
		// The layout's webview is a wrapper whose getView result is cast to the platform WebView;
		// any other view type raises ClassCastException here.
		webView = (WebView) ((com.tencent.smtt.sdk.WebView) findViewById(R.id.webview)).getView();
		titleBar.onPostActivityLayout();// 重新setContentView后必须的动作
		// The title bar starts hidden, and loadUrl later decides from the URL whether to show it.
		titleBar.setTilteBarShowing(false);
		titleBar.hideImageButton();// 隐藏图标
		
	}

	/**
	 * The logic is inverted: "1" hides the title bar, while an absent parameter or any other value
	 * such as "0" shows it.
	 */
	private boolean getTitleBarVisible(String titlebarVisible) {
		if (titlebarVisible == null) {
			return true;
		}
		return !titlebarVisible.equals("1");
	}

	/**
	 * The default is the opposite of the title bar's: only "1" shows the toolbar, and an absent
	 * parameter hides it.
	 */
	private boolean getToolbarVisible(String toolbarVisible) {
		if (toolbarVisible == null) {
			return false;
		}

		return toolbarVisible.equals("1");
	}
	@SuppressWarnings("deprecation")
	private ZoomDensity getZoomDensity() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		int density = metrics.densityDpi;
		// Low density maps to CLOSE and high density to FAR; any density not listed, for example
		// 320 dpi, keeps the MEDIUM default.
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = ZoomDensity.FAR;
			break;
		}
		return zoomDensity;
	}

	final void loadUrl(String url) {

		// getQueryParameter returns null for a missing parameter. For "...?toolbarVisible=1", the
		// title bar shows and the bottom tab shows.
		Uri uri = Uri.parse(url);
		String titlebarVisible = uri.getQueryParameter("titlebarVisible");
		String toolbarVisible = uri.getQueryParameter("toolbarVisible");
	
		boolean ttlebarVisible = getTitleBarVisible(titlebarVisible);
		if (ttlebarVisible) {
			titleBar.setTilteBarShowing(true);
		} else {
			titleBar.setTilteBarShowing(false);
		}
	
		boolean tbVisible = getToolbarVisible(toolbarVisible);
		if (tbVisible) {
			setToolBarShowing(true);
		} else {
			setToolBarShowing(false);
		}
		
		webView.loadUrl(url);
	}
	private void setToolBarShowing(boolean show) {
		if (show) {
			findViewById(R.id.bottom_tab).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.bottom_tab).setVisibility(View.GONE);
		}
	}
	@SuppressLint("NewApi")
	public void initView(String url, WebViewClient webViewClient, WebChromeClient webChromeClient, Object object,
			String _jsClassName) {

		// The bottom tab stays hidden until the posted loadUrl sets it from the URL.
		findViewById(R.id.bottom_tab).setVisibility(View.GONE);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);

		// With LOAD_NO_CACHE, every load goes to the network.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		// The bridge is registered only for a non-null object, under _jsClassName, which is the
		// global name the page's scripts use.
		if (object != null) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.addJavascriptInterface(object, _jsClassName);
		}

		// webView is declared as WebView, so for any non-null value this test holds and the
		// clients are installed through the instrumentation helper.
		if (!(webView instanceof WebView)) {
			webView.setWebViewClient(webViewClient);
		} else {
			WebViewInstrumentation.setWebViewClient((WebView) webView, webViewClient);
		}
		if (!(webView instanceof WebView)) {
			webView.setWebChromeClient(webChromeClient);
		} else {
			WebViewInstrumentation.setWebChromeClient((WebView) webView, webChromeClient);
		}
		// On API levels 11 through 16, the interface registered under this name is removed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		// This hides the on-screen zoom buttons, while pinch zoom stays on from
		// setBuiltInZoomControls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setDisplayZoomControls(false);
		}
		String oldua = webView.getSettings().getUserAgentString();
		String clientVersion = PackageUtils.getVersionName(getApplicationContext());
		// The version name V is appended as " XM/V" after the WebView's existing user agent.
		String newua = oldua + " XM/" + clientVersion;
		webView.getSettings().setUserAgentString(newua.toString());
		// Posting defers the load until after the current UI message, such as the rest of
		// onCreate, has finished.
		webView.post(new Runnable() {
			@Override
			public void run() {
				loadUrl(url);
			}
			
		});
	}

}
