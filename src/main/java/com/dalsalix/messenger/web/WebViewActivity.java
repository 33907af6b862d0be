/*
 * Hosts an in-app web page in a WebView and turns some of its navigations into native actions.
 * onCreate reads the launch intent (a URL or inline HTML, a title, share extras), sets up the
 * WebView and posts the first loadPage; PageClient then intercepts navigations and either loads
 * them in place, hands them to another app, starts a payment, opens sign-in or finishes. Payment
 * outcomes come back through the pendingCcbPay flag checked in onResume, message 100 on
 * resultHandler, and the PayResultEvent subscriber. An "sms" URL fills the static shared fields
 * and broadcasts; the receiver posts them on a worker thread, and resultHandler shows the reply on
 * the main thread.
 */
package com.dalsalix.messenger.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.ui.account.IMESignInWindowControllerFlavor;
import com.dalsalix.messenger.utils.DevUtilC;
import com.dalsalix.messenger.utils.ImageUtils;
import com.dalsalix.messenger.utils.NetworkUtilC;
import com.dalsalix.messenger.utils.PackageUtils;
import com.dalsalix.messenger.utils.ReflactUtils;
import com.dalsalix.messenger.utils.ToastAlone;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

import unnamed.DevelopEnvManager;
import unnamed.HttpClient;
import unnamed.StringUtils;
import unnamed.ServerUrls;
import unnamed.OrderEvents;
import unnamed.ShareNewsDialog;
import unnamed.ShareDialog;
import unnamed.MessageDialog2;
import unnamed.AppInstallChecker;
import org.greenrobot.eventbus.Subscribe;
import unnamed.PayResultListener;
import unnamed.CcbPayRequest;
import unnamed.CcbPayConstants;

public class WebViewActivity extends BaseAct implements OnClickListener,
		DownloadListener {

	/**
	 * Output Uri handed to the camera intent; used as the picked file when the camera result
	 * carries no data Uri.
	 */
	private Uri cameraImageUri;
	private Context appContext;
	private Activity activity;

	/**
	 * Single-Uri chooser callback from openFileChooser; set to null after it has received a value,
	 * so it answers at most once.
	 */
	private  ValueCallback<Uri> uploadCallback;
	/**
	 * Multi-Uri chooser callback from onShowFileChooser; onActivityResult prefers it over
	 * uploadCallback when both are set.
	 */
	private  ValueCallback<Uri[]> filePathCallback;
	private WebView webView;

	private String mobile, deviceId;
	private String linkUrl;
	public String appScheme;
	public String chatUrlPrefix;
	public String profileUrlPrefix;
	public String closeUrlPrefix;

	private TextView titleText;
	private String pageTitle;
	private RelativeLayout titleBar;
	/**
	 * True between onPause and onResume; read by handleWeixinPay together with capliLoaded.
	 */
	private boolean paused;
	/**
	 * Set by checkCapliUrl and cleared on every onResume, so it only counts matching URLs seen
	 * since the last resume.
	 */
	private boolean capliLoaded;

	/**
	 * Created lazily on the first share and reused afterwards.
	 */
	private ShareNewsDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// appContext and activity both point at this instance so inner classes and listeners can
		// reach it.
		appContext = this;
		activity = this;
		paused = false;
		pendingCcbPay = false;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mobile = extras.getString("mobile");
			deviceId = extras.getString("deviceId");
		}
		// Inline HTML and a link URL are alternatives; in HTML mode linkUrl stays null and
		// setupWebView gets an empty string from nullToEmpty.
		isHtmlContent = getIntent().getBooleanExtra("isHtmlContent", false);
		if (isHtmlContent) {
			htmlContent = getIntent().getStringExtra("htmlContent");
		} else {
			linkUrl = getIntent().getStringExtra("link_url");
			imeEntry = getIntent().getStringExtra("imeEntry");
		}

		pageTitle = getIntent().getStringExtra("title");
		// The three prefixes are built from the app's own scheme string and matched with
		// startsWith in shouldOverrideUrlLoading.
		appScheme = getString(R.string.internal_uri_scheme);
		chatUrlPrefix = appScheme + "://www.portal.example/chat";
		profileUrlPrefix = appScheme + "://www.portal.example/profile";
		closeUrlPrefix = appScheme + "://www.portal.example/close";
		setContentView(R.layout.act_webview);
		// Must follow setContentView, because setupWebView looks up its views by id.
		setupWebView(StringUtils.nullToEmpty(linkUrl));

		enableWebDebugging();
	}

	/**
	 * Enables webview debugging via chrome outside release builds.
	 */
	private void enableWebDebugging() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& !DevelopEnvManager.getInstance().isRelease()) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupWebView(final String url) {
		// Parses the share flag from the start URL only; later navigations don't change the share
		// button.
		setupShareButton(url);

		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		titleText = (TextView) findViewById(R.id.localTitle4Web);
		if (!TextUtils.isEmpty(pageTitle)) {
			titleText.setText(pageTitle);
		}
		// Paired with unregisterReceiver in onDestroy.
		registerShareReceiver();

		findViewById(R.id.tv_onRefresh).setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webview);
		// JavaScript and DOM storage are on for the loaded pages, while file URLs can't read other
		// file URLs.
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setAllowFileAccessFromFileURLs(false);
		mWebSettings.setDefaultTextEncodingName("utf-8");

		// 支持缩放
		webView.getSettings().setSupportZoom(true);
		// 调整图片至适合webview的大小
		webView.getSettings().setUseWideViewPort(true);
		// 缩放至屏幕的大小
		webView.getSettings().setLoadWithOverviewMode(true);
		// 设置内置的缩放控件
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setDownloadListener(this);

		webView.setWebViewClient(new PageClient());
		webView.setWebChromeClient(new WebChromeHandler());
		// The bridge is exposed to page scripts under the name JavaScriptInterface and gets
		// imeEntry, which is only read from the intent in URL mode.
		webView.addJavascriptInterface(new WebJsBridge(this, webView, imeEntry),
				"JavaScriptInterface");
		webView.getSettings().setDisplayZoomControls(false);

		// Appends " XM/" plus the app version to the default agent, e.g. a version name of 3.2
		// adds " XM/3.2".
		String userAgent = webView.getSettings().getUserAgentString();
		String version = PackageUtils.getVersionName(this);
		userAgent += " XM/" + version;
		webView.getSettings().setUserAgentString(userAgent);
		// Posting defers the first load until the view is processed on the UI thread; nothing
		// loads when the URL is empty and no inline HTML was passed.
		webView.post(new Runnable() {
			public void run() {
				if (!TextUtils.isEmpty(url) || isHtmlContent)
					loadPage(url);
			}
		});

		findViewById(R.id.back4Web).setOnClickListener(this);
		findViewById(R.id.closeWebTv).setOnClickListener(this);
	}

	private void setupShareButton(final String url) {
		final TextView share = (TextView) findViewById(R.id.websharebt);

		// The button only appears for a start URL whose shareBtVisible query parameter is exactly
		// "1".
		final Uri uri = Uri.parse(url);
		final String shareBtnVisible = uri.getQueryParameter("shareBtVisible");
		if (shareBtnVisible != null && shareBtnVisible.equals("1")) {
			share.setVisibility(View.VISIBLE);
			share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					share();
				}

			});
		}
	}

	/**
	 * Share content always comes from the launch intent extras, not from the page being shown.
	 */
	public void share() {
		String shareTitle = getIntent().getStringExtra("shareTitle");
		String shareUrl= getIntent().getStringExtra("shareUrl");
		String shareImg = getIntent().getStringExtra("shareImg");
		String shareContent = getIntent().getStringExtra("shareContent");
		showShareDialog(shareTitle,shareUrl, shareContent,shareImg);
	}

	public void showShareDialog(String title,String url,String content,String shareImg) {
		try {
			// Any failure while building or showing the dialog is swallowed, so a share tap can
			// end with no dialog.
			if (shareDialog == null) {
				shareDialog = new ShareNewsDialog(this,
						R.style.loadingDialog);
			}
			shareDialog.setShareInfo(url,title,content,shareImg);
			if (!shareDialog.isShowing()) {
				shareDialog.show();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Finishes this screen so back from sign-in doesn't return to the web page.
	 */
	private void openSignIn(){
		startActivity(new Intent(this, IMESignInWindowControllerFlavor.class));
		finish();
	}

	private void loadPage(final String url) {
		updateTitleBar(url);

		// Optional Referer value, sent only on the plain URL path below.
		String referer = getIntent().getStringExtra("header");
		if (isHtmlContent) {
			WebView wv = (WebView) findViewById(R.id.webview);
			wv.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8",
					null);
			// Inline HTML is shown once; clearing the flag sends every later loadPage call down
			// the URL path.
			isHtmlContent = false;
			return;
		}

		//add hasWebNav
		if(url.contains("https://pay.portal.example/edu-charge-h5/index.html")){
			((WebView) findViewById(R.id.webview)).loadUrl(url+(url.contains("?")?"&hasWebNav=0":"?hasWebNav=0"));
			// For example, the bare pay page URL is loaded with "?hasWebNav=0" appended, while a
			// URL that already has a query gets "&hasWebNav=0".
			this.currentUrl=url+"&hasWebNav=0";
		}else{
			if (referer != null) {
				HashMap<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Referer", referer);
				((WebView) findViewById(R.id.webview)).loadUrl(url, extraHeaders);
			} else {
				((WebView) findViewById(R.id.webview)).loadUrl(url);
			}
			this.currentUrl=url;
		}

	}

	public void updateTitleBar(String url) {
		// getQueryParameter throws on opaque URIs such as "tel:123", so those are replaced by
		// Uri.EMPTY, whose parameter is null.
		final Uri uri = Uri.parse(url).isOpaque() ? Uri.EMPTY : Uri.parse(url);
		final String titleBarVisible = uri.getQueryParameter("titlebarVisible");
		// The forceShowTitle extra wins; otherwise "titlebarVisible=1" shows the bar and any other
		// value or none hides it, e.g. "tel:123" hides it.
		if (getIntent().getBooleanExtra("forceShowTitle", false)) {
			titleBar.setVisibility(View.VISIBLE);
		} else if (isFlagOn(titleBarVisible)) {
			titleBar.setVisibility(View.VISIBLE);
		} else {
			titleBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// Any Capli page seen before this resume no longer counts for handleWeixinPay.
		capliLoaded = false;
		WebView wv = (WebView) findViewById(R.id.webview);
		if (wv != null) {
			ReflactUtils.reflactInvokeNoException(wv, "onResume", null, null);
		}
		// Set by payCcb after launching the bank payment; returning here leaves the bank page
		// through goBack.
		if(pendingCcbPay){
			pendingCcbPay = false;
			goBack();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		WebView wv = (WebView) findViewById(R.id.webview);
		if (wv != null) {
			ReflactUtils.reflactInvokeNoException(wv, "onPause",
					null, null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The receiver was registered in setupWebView during onCreate.
		unregisterReceiver(shareReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WebView wv = (WebView) findViewById(R.id.webview);
			// 跳转到登录注册
			if(!TextUtils.isEmpty(deviceId)){
				// When a deviceId was passed in, back always leaves for sign-in, even if the page
				// has history.
				openSignIn();
				return super.onKeyDown(keyCode, event);
			}
			// With page history, back moves inside the page and returns without calling super, so
			// the activity stays open.
			if (wv.canGoBack()) {
				goBackInWebView(wv);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void goBack() {
		WebView wv = (WebView) findViewById(R.id.webview);
		if (wv != null && wv.canGoBack()){
			goBackInWebView(wv);
		}
		else {
			finish();
		}
	}

	/**建联行支付返回的时候需要关闭webView
	 * @param wv
	 */
	private void goBackInWebView(WebView wv){
		if(wv!=null){
			if(wv.getUrl()!=null){
				// A page from the bank URL closes the whole screen instead of stepping back in
				// history.
				if(wv.getUrl().contains("https://ibsbjstar.ccb.com.cn/CCBIS")){
					finish();
				}else{
					wv.goBack();
				}
			}else{
				wv.goBack();
			}
		}
	}

	@Override
	public void onClick(View v) {
		WebView wv = (WebView) findViewById(R.id.webview);
		// Several of these ids may not exist in act_webview; only tv_onRefresh, back4Web and
		// closeWebTv get this listener in setupWebView.
		if (v.getId() == R.id.go_back) {
			if (wv.canGoBack())
				wv.goBack();
		} else if (v.getId() == R.id.go_forward) {
			if (wv.canGoForward())
				wv.goForward();
		} else if (v.getId() == R.id.refresh) {
			wv.reload();
		} else if (v.getId() == R.id.tv_onRefresh) {
			wv.reload();
		} else if (v.getId() == R.id.back4Web) {
			goBack();
		} else if (v.getId() == R.id.closeWebTv) {
			finish();
		}
	}

	private boolean isFlagOn(String value) {
		return (value != null && value.equals("1"));
	}

	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Downloads are not handled in the WebView; the URL goes to whatever app answers
		// ACTION_VIEW.
		Uri uri = Uri.parse(url);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(i);
	}

	private class PageClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("wvActOnPageStarted", url);
			findViewById(R.id.webProgress).setVisibility(View.VISIBLE);
			hideKeyboard();
			// ERROR_UNKNOWN is a negative android.webkit constant, so this shows the error layout
			// only when no network is available.
			updateErrorView(android.webkit.WebViewClient.ERROR_UNKNOWN);
			// stopLoading here doesn't return; the sign-in and sms checks below still run for the
			// same URL.
			if (url.startsWith(ServerUrls.getInstance().stopUrlPrefix())) {
				view.stopLoading();
			}
			if (url.startsWith(ServerUrls.getInstance().signInUrlPrefix())) {
				startActivity(new Intent(WebViewActivity.this,
						IMESignInWindowControllerFlavor.class));
				finish();
			} else if (url.startsWith("sms")) {
				// Splits on '&' and cuts a fixed-length prefix from segments 1 to 5 in order; a
				// short or missing segment throws and is swallowed, so no broadcast is sent.
				String[] urlData = url.split("\\&");
				try {
					sharedMobile = urlData[1].substring(7);
					sharedChildName = URLDecoder.decode(urlData[2].substring(10), "utf-8");
					sharedParentName = URLDecoder.decode(urlData[3].substring(11), "utf-8");
					sharedToken = urlData[4].substring(6);
					sharedMessage = URLDecoder.decode(urlData[5].substring(8), "utf-8");
					sendShareBroadcast();
				} catch (Exception e) {

				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.e("wvActOnPageFinished", url);
			// resultHandler goes in so the injected script code can post messages back to it.
			WebUtils.injectRedPacketScript(webView, resultHandler, url);
			// 设置标题
			if (!TextUtils.isEmpty(view.getTitle())) {
				// The title can also be set by onReceivedTitle; whichever runs last wins.
				titleText.setText(view.getTitle());
			}
			findViewById(R.id.webProgress).setVisibility(View.GONE);
			hideKeyboard();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			hideKeyboard();

			Log.e("wvAct", "shouldOverride " + url);

			// Runs before any routing, so a matching URL is recorded even when the branch below
			// consumes it.
			checkCapliUrl(url);
			updateTitleBar(url);

			try {
				// finish() doesn't return; the routing below still runs for this URL.
				if (url.contains("IME/ORDERPAID_SUCCESS")) {
					setResult(4006);
					finish();
				}else if(url.endsWith("teach/goapp")){
					finish();
				}

				// Same opaque-URI guard as updateTitleBar; query parameters of "tel:" or "mailto:"
				// URLs read as null.
				Uri uri = Uri.parse(url).isOpaque() ? Uri.EMPTY : Uri.parse(url);
				String chatID = uri.getQueryParameter("chatID");
				String backUrl = uri.getQueryParameter("backUrl");

	  			String imeclose = uri.getQueryParameter("imeclose");
	  			String imeopen = uri.getQueryParameter("imeopen");

	  			// imeclose=true always consumes the URL and closes; with imeopen=login it also
	  			// starts sign-in, reusing the launch intent so its extras carry over.
	  			if (imeclose != null && imeclose.equals("true")) {
	  					finish();
	  					if(!TextUtils.isEmpty(imeopen)){
	  						if(imeopen.equals("login")){
	  							// getIntent() returns this activity's own intent; setClass
	  							// retargets it in place.
	  							Intent loginIntent = getIntent();
	  							loginIntent.setClass(WebViewActivity.this, IMESignInWindowControllerFlavor.class);
	  	  						startActivity(loginIntent);
	  							finish();
	  	  						return true;
	  						}
	  					}
	  					return true;
	  			}else {
						if(!TextUtils.isEmpty(imeopen)){
							if(imeopen.equals("login")){
								Intent loginIntent = getIntent();
								loginIntent.setClass(WebViewActivity.this, IMESignInWindowControllerFlavor.class);
								startActivity(loginIntent);
								finish();
								return true;
							}
						}
	  				}

				// Chat and profile URLs are consumed with no action, whether or not chatID is
				// present.
				if (url.startsWith(chatUrlPrefix)) {
					return true;
				} else if (url.startsWith(profileUrlPrefix)) {
					if (chatID != null) {
						return true;
					}
					return true;
				} else if (url.startsWith(closeUrlPrefix)) {
					finish();
					return true;
				} else if (TextUtils.equals(url, "mtxm://close")) {
					finish();
					return true;
				} else if (TextUtils.equals(url, "mtxm://scanqrcode")) {
					finish();
					return true;
				} else if (url.startsWith("tel:")
						|| url.startsWith("mailto:")
						|| url.startsWith("geo:0,0?q=")
						|| url.startsWith(getString(R.string.internal_uri_scheme))) {
					// If no app takes the intent the error is logged and false lets the WebView
					// try the URL itself.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(url)));
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				} else if (url.startsWith("bdapp://map/direction")) {
					startActivity(new Intent().setAction(Intent.ACTION_VIEW)
							.setData(Uri.parse(url)));
					return true;
				} else if (url.startsWith("weixin://wap/pay?")) {
					// handleWeixinPay always returns true, so the WebView never loads these URLs.
					return handleWeixinPay(url);
				} else if (url.indexOf("weixin://dl/business/?") >= 0) {
					return WebUtils.openViewIntent(activity, url);
				} else if (url.startsWith("https://ibsbjstar.ccb.com.cn/CCBIS/")
						&& url
								.indexOf("THIRDAPPINFO=YOUR_CCB_THIRD_APP_INFO") >= 0) {
					// Bank URLs carrying the third-app marker go to payCcb; if that returns false
					// the WebView loads the URL in the page.
					return payCcb(url);
				} else if (view.getHitTestResult() != null) {
					// Only this scheme gets an app launch in this branch; each URL reaching the
					// branch returns false and the WebView loads it itself.
					if (url.toLowerCase().startsWith(
							"alipays://platformapi/startapp")) {
						try {
							Intent intent;
							intent = Intent.parseUri(url,
									Intent.URI_INTENT_SCHEME);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.setComponent(null);
							startActivity(intent);
							finish();
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),
									"请安装支付宝", Toast.LENGTH_LONG).show();
						}
					}
					return false;
				} else {
					// 注意：当shouldOverrideUrlLoading返回false时，系统才会继续处理超链接
					loadPage(url);
					// Reached only when getHitTestResult() is null; loadPage also refreshes the
					// title bar and records currentUrl.
					return true;
				}
			} catch (Exception e) {
			}

			// Also reached when any step above throws, letting the WebView load the URL.
			return false;
		}

		/**
		 * Returns true only when the URL has a query and the package checked by AppInstallChecker
		 * is installed; otherwise the bank page loads in the WebView.
		 */
		private boolean payCcb(String orderTransUrl) {
			PayResultListener listener = new PayResultListener() {
				@Override
				public void onResult(Map<String, String> info) {
					Log.d("WebViewActivity", "ccb--- --" + info);
					for (Entry<String, String> entry : info.entrySet()) {
						Log.d("WebViewActivity", "ccb--- key --" + entry.getKey() + "value--" + entry.getValue());
						// Success means an entry with key "SUCCESS" and value "Y"; it posts
						// message 100, and resultHandler then toasts and goes back.
						if ("SUCCESS".equals(entry.getKey())) {
							if ("Y".equals(entry.getValue())) {
								resultHandler.sendEmptyMessage(100);
							}
						}

					}
				}

				@Override
				public void onError(String error) {
					Log.d("WebViewActivity", "ccb--- --" + error);
				}
			};
			//参数
			int index = orderTransUrl.indexOf("?");
			if(index>=0){
				if (AppInstallChecker.isInstalled(appContext, "com.chinamworld.main")) {//已安装
					// Everything after the first '?' is passed on, e.g. ".../CCBIS/x?A=1&B=2"
					// gives "A=1&B=2".
					String params = orderTransUrl.substring(index + "?".length());
					new CcbPayRequest.Builder()
							.context(WebViewActivity.this)
							.listener(listener)
							.params(params)
							.payMode(CcbPayConstants.PayMode.APP_PAY)
							.build().execute();
					// Makes the next onResume call goBack, closing the bank page when the user
					// returns.
					pendingCcbPay = true;
					return true;
				}
			}

			return false;
		}

		private boolean handleWeixinPay(String url) {
			// Both flags must hold: the activity is paused and a Capli URL was seen since the last
			// resume; then the page is cleared and the screen closes without launching anything.
			if (paused && capliLoaded) {
				webView.stopLoading();
				webView.clearCache(true);
				webView.clearHistory();
				activity.finish();
				return true;
			}

			// On success the screen finishes after handing off the URL; if no app takes it, only a
			// toast appears and the page stays.
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
				finish();
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "请安装微信", Toast.LENGTH_LONG)
						.show();
			}
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);

			// Both button handlers are empty; the dialog only shows the warning strings.
			MessageDialog2.MessageDialogBuilder builder2 = new MessageDialog2.MessageDialogBuilder(
					WebViewActivity.this);
			builder2.setTitle(getString(R.string.webview_security_warning_title));
			builder2.setMessage(getString(R.string.webview_security_warning_tips));
			builder2.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder2.setNegativeButton("继续", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			MessageDialog2 dialog = builder2.create();
			dialog.show();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// A failed load swaps the content area for the error layout through the same rule as
			// onPageStarted.
			updateErrorView(errorCode);
		}

	}

	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		// peekDecorView returns null before the window has a decor view, in which case nothing is
		// hidden.
		View focusView = getWindow().peekDecorView();
		if (focusView != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
	}

	private class WebChromeHandler extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// 设置标题
			if (!TextUtils.isEmpty(title)) {
				// Empty titles are ignored so the intent title or an earlier page title stays.
				titleText.setText(title);
			}
			hideKeyboard();
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			ProgressBar progress = (ProgressBar) findViewById(R.id.webProgress);
			// newProgress is applied as is to the progress bar.
			progress.setProgress(newProgress);
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			// The older single-Uri path skips the permission checks and opens the camera directly.
			uploadCallback = uploadMsg;
			launchCamera();
		}

		// For Lollipop 5.0+ Devices
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public boolean onShowFileChooser(WebView mWebView,
										 ValueCallback<Uri[]> filePathCallbackLollipop,
										 FileChooserParams fileChooserParams) {
			// Stored before the permission checks, so onActivityResult can answer it after the
			// camera returns.
			filePathCallback = filePathCallbackLollipop;
			int permission1 = ContextCompat.checkSelfPermission(activity,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission1 != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat
						.requestPermissions(
								activity,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								1);
			}

			int permission2 = ContextCompat.checkSelfPermission(activity,
					Manifest.permission.CAMERA);
			if (permission2 != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity,
						new String[]{Manifest.permission.CAMERA}, 1);
			}

			// 请求之后重新检查权限
			if ((ContextCompat.checkSelfPermission(activity,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					|| (ContextCompat.checkSelfPermission(activity,
					Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
				// The recheck reads the current grant state; while either permission is missing
				// the camera isn't launched and false is returned.
				Toast.makeText(appContext, "没有相机权限，请打开相机权限后重试", Toast.LENGTH_SHORT).show();
				return false;
			}
			launchCamera();
			return true;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 100 is the request code startCameraIntent always uses.
		if (requestCode == 100) {
			if (uploadCallback == null && filePathCallback == null)
				return;

			// Cancelled or failed results give null; a successful capture without a data Uri falls
			// back to cameraImageUri, since EXTRA_OUTPUT was set.
			Uri result = data == null || resultCode != RESULT_OK ? null : data
					.getData();
			if (result == null && resultCode == RESULT_OK) {
				result = cameraImageUri;
			}

			// The multi-Uri callback reads the intent itself and ignores result computed above.
			if (filePathCallback != null) {
				handleFileChooserResult(requestCode, resultCode, data);
			} else {
				if (uploadCallback != null) {
					uploadCallback.onReceiveValue(result);
					uploadCallback = null;
				}
			}
		}
	}

	/**
	 * @category for Lollipop 5.0+ Devices
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 100 || filePathCallback == null)
			return;

		// Stays null for a non-OK result, so the page receives null, meaning nothing was chosen.
		Uri[] results = null;
		if (resultCode == RESULT_OK) {
			if (null != data && data.getDataString() != null) {
				String dataString = data.getDataString();
				ClipData clipData = data.getClipData();

				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}

				// The outer check makes the data string non-null here, so the callback receives
				// one Uri parsed from it.
				if (dataString != null)
					results = new Uri[]{Uri.parse(dataString)};
			} else {
				// A successful result with no data string is a camera capture written to
				// cameraImageUri.
				results = new Uri[]{cameraImageUri};
			}
		}

		// Cleared after use so a stale callback isn't answered twice.
		filePathCallback.onReceiveValue(results);
		filePathCallback = null;

	}

	private void launchCamera() {
		// A fresh output Uri is made for each launch, replacing the previous one.
		cameraImageUri = ImageUtils.getOutputMediaFileUri(appContext);
		startCameraIntent(this, cameraImageUri, 100);
	}
	public void startCameraIntent(Activity activity, Uri stringUri, int requestcode) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		if (stringUri != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, stringUri);
		}

		try {
			// Always uses request code 100, which onActivityResult checks.
			activity.startActivityForResult(intent, 100);
		} catch (Exception ex) {
			ex.printStackTrace();
			// When no camera activity can start, the pending callbacks receive null so the page's
			// file input isn't left waiting.
			if (uploadCallback != null) {
				uploadCallback.onReceiveValue(null);
				uploadCallback = null;
			}
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}
		}
	}

	private void checkCapliUrl(String url) {
		// Substring match anywhere in the URL, query included.
		if (url != null && url.indexOf("capli.com.cn") >= 0) {
			capliLoaded = true;
		}
	}

	private void updateErrorView(int errorCode) {
		// errorCode >= 0 or no network shows the error layout; e.g. -1 with a network shows the
		// page content.
		if (errorCode >= 0 || !NetworkUtilC.isNetworkAvailable(getApplicationContext())) {
			findViewById(R.id.relayout_error).setVisibility(View.VISIBLE);
			findViewById(R.id.fragment).setVisibility(View.GONE);
		} else {
			findViewById(R.id.relayout_error).setVisibility(View.GONE);
			findViewById(R.id.fragment).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only reacts to its own action and runs the upload on a new thread, since sendSmsRunnable
	 * does blocking network I/O.
	 */
	private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dalsalix.xmpp.WebViewActivityAction")) {
				new Thread(sendSmsRunnable).start();
			}
		}
	};

	public void registerShareReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dalsalix.xmpp.WebViewActivityAction");
		// Matches the action sent by sendShareBroadcast.
		registerReceiver(shareReceiver, intentFilter);
	}

	protected void sendShareBroadcast() {
		Intent intent = new Intent("com.dalsalix.xmpp.WebViewActivityAction");
		sendBroadcast(intent);
	}

	/**
	 * Reads the static shared fields filled by onPageStarted; they must be set before the
	 * broadcast, which is the order onPageStarted uses.
	 */
	Runnable sendSmsRunnable = new Runnable() {

		@Override
		public void run() {
			Map<String, String> params = new HashMap<String, String>();

			params.put("mobile", sharedMobile);
			params.put("childName", sharedChildName);
			params.put("parentName", sharedParentName);
			params.put("token", sharedToken);
			params.put("message", sharedMessage);

			String postUrl = ServerUrls.getInstance().postUrl();
			// Posted as a form to the URL from ServerUrls; the reply is parsed as JSON below.
			String resultStr = HttpClient.postForm(postUrl, params);
			// 解析json数据
			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				int errorCode = jsonObject.getInt("errorCode");
				String errorMessage = jsonObject.getString("errorMessage");

				// Codes 0 and 1 both count as success (what 1); any other code, or a missing field
				// or unparsable reply, goes to what 2 with a message for the dialog.
				if (errorCode == 0 || errorCode == 1) {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("errorMessage", errorMessage);
					msg.setData(bundle);
					msg.what = 1;
					resultHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("errorMessage", errorMessage);
					msg.setData(bundle);
					msg.what = 2;
					resultHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("errorMessage", "分享失败，请稍后重试");
				msg.setData(bundle);
				msg.what = 2;
				resultHandler.sendMessage(msg);
			}
		}

	};

	/**
	 * Created on the thread that constructs the activity, so its messages run there; the worker
	 * thread only posts to it.
	 */
	Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String errorMessage = bundle.getString("errorMessage");
			switch (msg.what) {
				// Sent by payCcb's listener; these messages carry no bundle data.
				case 100:
					showPaySuccess();
					break;
				case 1:
					// Sign-in opens first and this screen finishes, then after 1000 ms the SMS app
					// is opened with the shared mobile and message.
					openSignIn();
					ToastAlone.showToast(WebViewActivity.this, errorMessage);
					resultHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							DevUtilC.sendSmsWithBody(WebViewActivity.this, sharedMobile, sharedMessage);
						}
					}, 1000);
					break;

				// Failure shows the server or fallback message; confirming opens sign-in.
				case 2:
					MessageDialog2.MessageDialogBuilder builder2 = new MessageDialog2.MessageDialogBuilder(
							WebViewActivity.this);
					builder2.setMessage(errorMessage);
					builder2.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									openSignIn();
								}
							});
					MessageDialog2 dialog2 = builder2.create();
					dialog2.show();
					break;
			}
		}
	};

	/**
	 * Shows a toast, then leaves through goBack, which steps back in page history or finishes.
	 */
	private void showPaySuccess() {
		Toast.makeText(appContext,"支付成功",Toast.LENGTH_SHORT).show();
		goBack();
	}

	/**
	 * Handles payment results posted as PayResultEvent; success and "PAY_FAIL" both load the pay
	 * list page, cancel reloads, other values are ignored.
	 */
	@Subscribe
	public void getPayResult(OrderEvents.PayResultEvent payResultEvent) {
		String status = payResultEvent.result;
		WebView wv = (WebView) findViewById(R.id.webview);
		// findViewById runs first, but a null status returns before the WebView is used.
		if (status == null) return;

		if(status.equals("pay_success")){
			wv.loadUrl("https://pay.portal.example/edu-charge-h5/index.html?entry=payList&status=0&isNav=0&area=linyi");
		}else if(status.equals("PAY_FAIL")){
			wv.loadUrl("https://pay.portal.example/edu-charge-h5/index.html?entry=payList&status=0&isNav=0&area=linyi");
		}else if(status.equals("pay_cancel")){
			wv.reload();
		}
	}

	/**
	 * Set when the bank payment app was launched; cleared and acted on in onResume.
	 */
	private boolean pendingCcbPay=false;
	/**
	 * Passed to WebJsBridge in setupWebView; stays empty in HTML mode.
	 */
	String imeEntry="";
	private String currentUrl="";
	/**
	 * Boxed Boolean read as a boolean in onCreate, setupWebView and loadPage.
	 */
	private Boolean isHtmlContent = false;
	private String htmlContent = "";
	/**
	 * Static, so the values are shared across instances and read from the worker thread and the
	 * handler after onPageStarted writes them.
	 */
	public  static String sharedMobile;
	public static String sharedMessage;
	public static String sharedChildName;
	public static String sharedParentName;
	public static String sharedToken;
}
