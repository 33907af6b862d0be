/*
 * Builds the app's dialogs from static helpers. The alert and confirm helpers assemble a
 * MessageDialog2 and show it only when the activity is not finishing; otherwise they return null.
 * A null title, label or listener falls back to no title, a fixed label or a plain dismiss. Popup
 * menus and the loading dialog are returned unshown for the caller to show. The menus are pinned
 * to the top-right corner by setDialogPosition, each with its own right margin.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.messenger.ui.group.addmember.AddGroupMemberAct;
import com.dalsalix.messenger.ui.search.MultiAddFriendAct;

/**
 * 通用对话框
 */
public class DialogUtils {

	/**
	 * Single-button alert whose button only dismisses when no listener is given. Returns null
	 * without showing anything when the activity is finishing, so callers must check the result.
	 */
	public static MessageDialog2 showAlertDialog(final Activity activity, String title, String msg, DialogInterface.OnClickListener listener) {
		MessageDialog2 dlg = null;
		MessageDialog2.MessageDialogBuilder builder = new MessageDialog2.MessageDialogBuilder(activity);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		if (listener == null) {
			listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}
		builder.setPositiveButton("我知道了", listener);

		// Avoids attaching a window to an activity that is going away. In that case dlg stays
		// null.
		if (!activity.isFinishing()) {
			dlg = builder.create();
			dlg.show();
		}

		return dlg;
	}

	/**
	 * Two-button confirm. The positive button carries actionStr, or "确定" when that is empty, and
	 * the given listener; the negative "取消" button only dismisses. Returns null on a finishing
	 * activity, the same as showAlertDialog.
	 */
	public static MessageDialog2 showConfirmDialog(final Activity activity, String actionStr, String title, String msg, DialogInterface.OnClickListener listener) {
		MessageDialog2 dlg = null;
		MessageDialog2.MessageDialogBuilder builder = new MessageDialog2.MessageDialogBuilder(activity);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		if (listener == null) {
			listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}
		DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};


		actionStr=TextUtils.isEmpty(actionStr)?"确定":actionStr;
		builder.setPositiveButton(actionStr, listener);
		builder.setNegativeButton("取消",cancel);

		if (!activity.isFinishing()) {
			dlg = builder.create();
			dlg.show();
		}

		return dlg;
	}

	public static MessageDialog2 showSimpleConfirmDialog(final Activity activity, String title, String msg, DialogInterface.OnClickListener listener) {
		// Passing null for actionStr gives the default positive label.
		return showConfirmDialog(activity, null, title, msg, listener);
	}

	public static void showAlertDialogSimple(final Activity activity,final String title, String msg) {
		showAlertDialog(activity, title, msg, null);
	}

	/**
	 * msg is a string resource id that is resolved through the activity before delegating.
	 */
	public static void showAlertDialogRes(final Activity activity,final String title, int msg) {
		showAlertDialog(activity, title, activity.getString(msg), null);
	}

	/**
	 * Returned unshown. Each option dismisses the menu before starting the chosen screen.
	 */
	public static Dialog showChatListMoreDialog(final Activity activity) {
		final Dialog dialog = new Dialog(activity, R.style.BackgroundAlphaDialog);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the tapped view to ClickTracker before dispatching on its id.
				ClickTracker.onClick("DialogUtils",v);
				if (dialog != null) {
					dialog.dismiss();
				}
				int id = v.getId();
				if (id == R.id.scan_qr_code) {
					ShareHelper.getInstance().startScan(activity);
				} else if (id == R.id.create_group_chat) {
					AddGroupMemberAct.start(activity);
				} else if (id == R.id.contact_add) {
					Intent intent = new Intent(activity, MultiAddFriendAct.class);
					activity.startActivity(intent);
				}
			}
		};

		dialog.setContentView(R.layout.dialog_chat_list_more_action);
		dialog.findViewById(R.id.scan_qr_code).setOnClickListener(listener);
		dialog.findViewById(R.id.create_group_chat).setOnClickListener(listener);
		dialog.findViewById(R.id.contact_add).setOnClickListener(listener);
		dialog.findViewById(R.id.ll_send_notice).setOnClickListener(listener);
		// Uses a right margin of 9dp, where the other two menus use 13dp.
		setDialogPosition(activity, dialog, 9);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * Both options share the caller's listener, which tells them apart by view id. Nothing here
	 * dismisses the dialog on a click, so the listener must do it.
	 */
	public static Dialog showEditNoticeDialog(Activity activity, View.OnClickListener clickListener) {
		Dialog dialog = new Dialog(activity, R.style.BackgroundAlphaDialog);
		dialog.setContentView(R.layout.dialog_edit_notice);
		dialog.findViewById(R.id.tv_edit).setOnClickListener(clickListener);
		dialog.findViewById(R.id.tv_delete).setOnClickListener(clickListener);
		setDialogPosition(activity, dialog, 13);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * 获取资料卡点击更多弹出框
	 * @param activity
	 * @param remarkListener 备注名点击
	 * @param deleteListener 删除点击
	 * @return
	 */
	public static Dialog showProfileMoreDialog(Activity activity, final View.OnClickListener remarkListener,
											   final View.OnClickListener deleteListener) {
		// Each listener is attached exactly as given, and dismissing the dialog is left to them.
		Dialog dialog = new Dialog(activity, R.style.BackgroundAlphaDialog);
		dialog.setContentView(R.layout.profile_more_operation);
		dialog.findViewById(R.id.settings_remarks_name).setOnClickListener(remarkListener);
		dialog.findViewById(R.id.delete).setOnClickListener(deleteListener);
		setDialogPosition(activity, dialog, 13);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * The iv_loading drawable must be an AnimationDrawable or the cast throws. The animation
	 * starts before the dialog is shown. Outside touches do not close it, but the back key still
	 * can, because cancelable keeps its default.
	 */
	public static Dialog showLoadingDialog(Activity activity, String hint) {
		Dialog dialog = new Dialog(activity, R.style.loadingDialog);
		dialog.setContentView(R.layout.dialog_loading);
		dialog.setCanceledOnTouchOutside(false);
		ImageView iv = (ImageView) dialog.findViewById(R.id.iv_loading);
		AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
		animationDrawable.start();
		TextView tv = (TextView) dialog.findViewById(R.id.tv_loading);
		tv.setText(hint);
		return dialog;
	}

	/**
	 * With RIGHT|TOP gravity, x and y are offsets from the top-right corner: 35dp down and
	 * rightDistance dp in from the right, both converted by DensityUtils.dpToPx. The edited window
	 * attributes are then passed to onWindowAttributesChanged.
	 */
	private static void setDialogPosition(Activity activity, Dialog dialog, int rightDistance) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.y =  DensityUtils.dpToPx(activity, 35.0F);
		params.x = DensityUtils.dpToPx(activity, rightDistance);
		params.gravity = Gravity.RIGHT | Gravity.TOP;
		dialog.onWindowAttributesChanged(params);
	}
}
