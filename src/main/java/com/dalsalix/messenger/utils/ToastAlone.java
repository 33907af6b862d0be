/*
 * Shows short messages through one shared Toast, so each new message reuses the existing toast
 * instead of queuing another one. The string-only overloads use the global app context and do
 * nothing while it is null.
 */
package com.dalsalix.messenger.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsalix.messenger.AppGlobals;

@Deprecated
public class ToastAlone{
	private static Toast toast;
	private static void showToastAlone(Context context, String text, int gravity){
		// The Toast is built once, with the application context of the first context passed in;
		// later contexts are not used.
		if (toast == null) {
			toast = new Toast(context.getApplicationContext());
			toast = Toast.makeText(context.getApplicationContext(), text,
					Toast.LENGTH_SHORT);
		}
		// Null or empty text is never shown, although the first call still creates the shared
		// toast.
		if (!TextUtils.isEmpty(text)){//text 不能为空!!
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
			// NO_GRAVITY (0) leaves gravity as it is, so the reused toast keeps any centering set
			// by an earlier centered call.
			if (gravity != 0) {
				toast.setGravity(gravity, 0, 0);
				//对toast的textview 进行局中
				try {
					// The text is centered only when the view is a LinearLayout whose first child
					// is a TextView; any exception is printed and the toast is still shown.
					if(toast.getView() instanceof LinearLayout){
						LinearLayout layout= (LinearLayout) toast.getView();
						TextView ttv= (TextView) layout.getChildAt(0);
						ttv.setGravity(gravity);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			toast.show();
		}
	}
	public static void showToast(Context context, String text){
		showToastAlone(context, text, Gravity.NO_GRAVITY);
	}
	public static void showToast(Context context, int resId, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), resId, duration);
		}
		// Unlike the string path, this overload has no empty check and uses the caller's duration.
		toast.setText(resId);
		toast.setDuration(duration);
		toast.show();
	}
	/**
	 * 此方法有默认的时长 Toast.LENGTH_SHORT<br>
	 * @param text
	 */
	public static void showToast(final String text){
		if (AppGlobals.appContext != null){
			showToastAlone(AppGlobals.appContext, text, Gravity.NO_GRAVITY);
		}
	}

	/**
	 * 居中显示toast
	 */
	public static void showToastCenter(final String text){
		if (AppGlobals.appContext != null){
			showToastAlone(AppGlobals.appContext, text, Gravity.CENTER);
		}
	}
}
