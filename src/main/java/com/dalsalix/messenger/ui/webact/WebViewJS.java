/*
 * Bridge object that web pages call through the name it is registered under. send takes a JSON
 * command with "method" and "data" and dispatches it to route, getData or setData. Other bridge
 * methods show an input dialog, open a conversation, report page load, record a login or
 * registration, finish the activity, or pick images. Results that load javascript: URLs or start
 * an activity are handed to handler as messages keyed by the int codes below.
 */
package com.dalsalix.messenger.ui.webact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.ui.account.AccountSessionManager;
import com.dalsalix.messenger.ui.account.LoginHistoryRecorder;
import com.dalsalix.messenger.ui.account.UserInfoCache;
import com.dalsalix.messenger.ui.conversation.IMEConversationDetailController;
import com.dalsalix.messenger.ui.conversation.IMEConversationMUDetailController;
import com.dalsalix.messenger.utils.ToastAlone;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppSession;
import unnamed.PictureTypeChooseDialog;
import unnamed.DebugLog;
import unnamed.PhotoPickerHolder;
import unnamed.UploadCallback;
import unnamed.UserRecord;
import unnamed.Validator;
import unnamed.XsidSyncTask;

public class WebViewJS {
	private static final int ADD_IMAGE_SUCCESS = 0;
	private static final int SENG_INPUTNUM = 111;
	private static final int JUMPCONVERSATION = 112;
	private static final int GETSXID = 113;
	/**
	 * Target of the javascript: URLs loaded by handler.
	 */
	WebView wv;
	Activity activity;
	Context mContext;
	/**
	 * Returned to the page by getData("function"); RegisterAct passes "".
	 */
	public String function = "";

	/**
	 * Left null by the three-argument constructor, which is why webLoaded checks it.
	 */
	private CheckWebTimeOut checkWebTimeOut;

	public interface CheckWebTimeOut {
		void WebTimeOutListener();
	}

	public WebViewJS(Activity activity, WebView v, CheckWebTimeOut checkWebTimeOut,
			String function) {
		this.activity = activity;
		// mContext is the application context, used for toasts and the account login; activity is
		// used for dialogs, finishing and starting screens.
		mContext = activity.getApplicationContext();
		wv = v;
		this.checkWebTimeOut = checkWebTimeOut;
		this.function = function;
	}

	public WebViewJS(Activity activity, WebView v,
			String function) {
		this.activity = activity;
		mContext = activity.getApplicationContext();
		wv = v;
		this.function = function;
	}

	@JavascriptInterface
	public String send(String message) {
		// For {"method":"getData","data":"xsid,function"}, send returns a JSON string with both
		// keys. route, setData, an unknown or missing method, or missing data all return "".
		// Unparseable JSON returns null.
		JSONObject jsonObject;
		String res = "";
		try {
			DebugLog.logDebug("send:" + message);

			jsonObject = JSONObjectInstrumentation.init(message);

			String method = jsonObject.optString("method");
			switch (method) {
			case "route":
				if (jsonObject.has("data")) {
					route(jsonObject.optString("data"));
				}
				break;
			case "getData":
				JSONObject msg;
				if (jsonObject.has("data")) {
					msg = getData(jsonObject.optString("data"));
					if (!(msg instanceof JSONObject)) {
						res = msg.toString();
					} else {
						res = JSONObjectInstrumentation.toString((JSONObject) msg);
					}

				}
				break;
			case "setData":
				JSONObject mesg;
				if (jsonObject.has("data")) {
					// data is itself parsed as JSON, and optString turns a nested object into its
					// text. For example, {"childCount":3} sets ApplicationC.childCount to 3, while
					// a non-integer childCount makes the method return null.
					mesg = JSONObjectInstrumentation.init(jsonObject.optString("data"));
					if (mesg.has("childCount")) {
						setData(mesg.getInt("childCount"));
					}
				}
				break;
			}
		} catch (JSONException e) {
			DebugLog.logDebug("sendMessage exception");
			e.printStackTrace();
			res = null;
		}

		return res;
	}

	public void route(String where) {
		// Only "return" finishes the activity; any exception, including one from a null where, is
		// swallowed.
		try {
			if (where.equals("return")) {
				if (null != activity) {
					activity.finish();
				}
			}
		} catch (Exception e) {
		}
	}

	public JSONObject getData(String key) throws JSONException {
		// Keys are split on commas. Unknown keys are skipped, and a repeated key just overwrites
		// the same entry. A null xsid becomes the string "null".
		String[] keys = key.split(",");
		JSONObject object = new JSONObject();
		for (String string : keys) {
			switch (string) {
			case "xsid":
				object.put("xsid", AppSession.session.currentUser.getXsid() + "");
				break;
			case "function":
				object.put("function", function);
				break;

			}
		}
		return object;
	}

	public void setData(int childCount) {
		DebugLog.logDebug("count:" + childCount);
		// This is stored in a static field shared across the app.
		ApplicationC.childCount = childCount;
	}

	public void push() {

	}

	/**
	 * 通用输入框
	 * 
	 * @param title
	 *            标题
	 * @param msg
	 *            副标题
	 * @param recallMethod
	 *            回调函数
	 */
	@JavascriptInterface
	public void showSingleLineInputDialog(final String title, final String msg, final String recallMethod) {
		final Dialog messageDialog = new Dialog(activity, R.style.loadingDialog);
		messageDialog.setContentView(R.layout.dialog_input_wb);
		// Back and outside touches do not close the dialog; only the two buttons dismiss it.
		messageDialog.setCancelable(false);
		messageDialog.setCanceledOnTouchOutside(false);
		TextView inputTitle = (TextView) messageDialog.findViewById(R.id.inputTitle);
		TextView inputSubTitle = (TextView) messageDialog.findViewById(R.id.inputSubTitle);
		final EditText edit = (EditText) messageDialog.findViewById(R.id.inputEditText);
		TextView cancel = (TextView) messageDialog.findViewById(R.id.inputCancel);
		TextView ok = (TextView) messageDialog.findViewById(R.id.inputOk);
		inputTitle.setText(title);
		inputSubTitle.setText(msg);
		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();

			}
		});
		ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String editMsg = edit.getText().toString();
				// On empty input a toast is shown and the dialog stays open.
				if (TextUtils.isEmpty(editMsg)) {
					ToastAlone.showToast(mContext, "输入不能为空!");
				} else {
					// 转义后作为JS字符串参数传入
					String escaped = editMsg.replace("\\", "\\\\").replace("'", "\\'");
					String message = "javascript:" + recallMethod + "('" + escaped + "')";
					handler.obtainMessage(SENG_INPUTNUM, message).sendToTarget();
					messageDialog.dismiss();

				}
			}
		});
		messageDialog.show();
	}

	/**
	 * 跳转到对话页面
	 * 
	 * @param toJid
	 *            对话Jid号
	 */
	@JavascriptInterface
	public void startConversation(String toJid) {
		// An empty or null jid is ignored.
		if (!TextUtils.isEmpty(toJid)) {
			handler.obtainMessage(JUMPCONVERSATION, toJid).sendToTarget();

		}
	}

	@JavascriptInterface
	public void webLoaded() {
		if (checkWebTimeOut != null)
			checkWebTimeOut.WebTimeOutListener();

	}

	@JavascriptInterface
	// 注册
	public void webRegistSuccess(String skey, String jid, String username, String nickname, String xsid) {
		addUserHistory(skey, jid, username, nickname, xsid);
	}

	@JavascriptInterface
	// 登陆
	public void webLoginSuccess(String skey, String jid, String username, String xsid) {
		// A login has no nickname; addUserHistory turns the null into "".
		addUserHistory(skey, jid, username, null, xsid);

	}

	@JavascriptInterface
	// 绑定成功
	public void webBindSuccess() {
		activity.finish();
		ToastAlone.showToast(activity, "手机绑定成功");

	}

	/**
	 * Nothing is saved unless skey, userId and username are all non-empty and restoreSession
	 * returns a valid token. Once the token is valid, the current user, user cache, login history
	 * and account session are updated, the connection credentials and state are reset, and
	 * XsidSyncTask is queued with the current user's xsid.
	 */
	private void addUserHistory(String skey, String userId, String username, String nickname, String xsid) {
		if (!TextUtils.isEmpty(userId)) {
			// A bare id gets the chat domain suffix appended; an id that already contains it is
			// kept as is.
			if (!userId.contains("@chat.example")) {
				userId += "@chat.example";
			}
		} else {
			userId = null;
		}
		if (!TextUtils.isEmpty(skey) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(username)) {// 保存用户账号
			// An empty nickname is stored as "" rather than null in the cache and the session.
			if (TextUtils.isEmpty(nickname)) { // 当昵称为空时，重新赋值
				nickname = "";
			}
			String rpcToken = AppSession.session.loginManager.restoreSession(userId, xsid, 0);
			if (!Validator.isInvalid(rpcToken)) {
				AppSession.session.currentUser.userBuilder.setUsername(username);
				AppSession.session.currentUser.nickname = nickname;
				UserInfoCache userInfoCache = UserInfoCache.getInstance();
				UserRecord user = new UserRecord();
				user.username = username;
				user.nickname = nickname;
				user.jid = userId;
				userInfoCache.save(user);

				new LoginHistoryRecorder(activity.getApplicationContext()).record();

				AccountSessionManager.getInstance().login(mContext, username, nickname);

				ApplicationC.xsid = xsid;
				AppSession.getInstance().connection.config.credentials.setXsid(null);
				AppSession.getInstance().connection.setState("-1");
				ApplicationC.executor.execute(new XsidSyncTask(AppSession.session.currentUser.getXsid()));
			} else {// rpcToken获取失败，后续操作无效。
				// An invalid token only shows a toast; the user and session data are left
				// unchanged.
				ToastAlone.showToast(activity, "获取rpc Token错误");
			}

		}
	}

	@JavascriptInterface
	public void webReturn() {
		try {
			if (null != activity) {
				activity.finish();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 开启图片选择框
	 * 
	 * @param maxNum
	 *            最大可选图片数
	 */
	@JavascriptInterface
	public void webNeedSelectImage(String maxNum) {
		// A non-numeric maxNum throws NumberFormatException before the dialog is shown.
		final int maxSelectNum = Integer.parseInt(maxNum);
		PictureTypeChooseDialog imageDialog = new PictureTypeChooseDialog(activity, R.style.DownToUpSlideDialog);
		imageDialog.setListener(new PictureTypeChooseDialog.PictureSourceListener() {

			@Override
			public void onPictureSourceSelected(int type) {
				// Type 0 uses the picker without a limit, type 1 applies maxSelectNum, and any
				// other type does nothing.
				switch (type) {
				case 0:// 拍照
					UploadCallback callback0 = new UploadCallback() {

						@Override
						public void onResult(boolean isUploadSucess, String pictureURL) {
							// Failed uploads are dropped without telling the page; a success posts
							// the picture URL to handler.
							if (!isUploadSucess) {
								return;
							}
							Message msg = new Message();
							msg.what = ADD_IMAGE_SUCCESS;
							msg.obj = pictureURL;
							handler.sendMessage(msg);

						}
					};
					PhotoPickerHolder.getInstance().getPicker().startPicker(activity, callback0);

					break;

				case 1:// 相册
					UploadCallback callback1 = new UploadCallback() {

						@Override
						public void onResult(boolean isUploadSucess, String pictureURL) {
							if (!isUploadSucess) {
								return;
							}
							Message msg = new Message();
							msg.what = ADD_IMAGE_SUCCESS;
							msg.obj = pictureURL;
							handler.sendMessage(msg);

						}
					};
					PhotoPickerHolder.getInstance().getPicker().startPickerWithLimit(activity, maxSelectNum, callback1);

					break;

				}

			}
		});
		imageDialog.show();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs WebViewJS, the UI
	 * thread when it is created in onCreate as RegisterAct does.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD_IMAGE_SUCCESS:
				String pictureURL = (String) msg.obj;
				// The uploaded URL is passed to the page's addImg function inside single quotes.
				wv.loadUrl("javascript:addImg('" + pictureURL + "')");

				break;
			case SENG_INPUTNUM:
				String method = msg.obj + "";
				wv.loadUrl(method);
				break;
			case JUMPCONVERSATION:
				Intent intent = new Intent();
				String conversationJid = msg.obj + "";
				// A jid containing the group-chat marker opens the group conversation screen; any
				// other jid opens the one-to-one screen.
				if (conversationJid.contains("#muc@chat.example")) {
					intent.setClass(activity, IMEConversationMUDetailController.class);
				} else {
					intent.setClass(activity, IMEConversationDetailController.class);
				}
				intent.putExtra("toJid", msg.obj + "");
				activity.startActivity(intent);
				break;
			case GETSXID:
				// Passes the current user's xsid to the page's getXsid function.
				wv.loadUrl("javascript:getXsid('" + AppSession.session.currentUser.getXsid() + "')");
				break;

			default:
				break;

			}
		}
	};

}
