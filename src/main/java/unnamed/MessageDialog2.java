/*
 * Builds a non-cancelable message dialog with an optional title, an optional message and up to two
 * buttons, through a chained builder. The builder's setters only store values. create inflates
 * dialog_layout, hides the title or message when it is empty, and shows each button only when a
 * listener was given for it. A shown button dismisses the dialog, then calls its listener with the
 * dialog and the matching DialogInterface button constant. When either button is absent, the
 * centre separator, if the layout has one, is hidden too.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class MessageDialog2 extends Dialog{

	public MessageDialog2(Context context, int theme) {
        super(context, theme);
    }
	/**
	 * Holds all settings until create. Each setter returns the builder for chaining, and each
	 * create call builds a new dialog from the current values.
	 */
	public static class MessageDialogBuilder{
		private String title;
		private String message;
		private Context context;
		/**
		 * Applies to the message text only, and only when a message is set. It defaults to
		 * centred.
		 */
		private int gravity = Gravity.CENTER;

		public MessageDialogBuilder(Context context) {
			this.context = context;
		}
		/**
		 * 设置 message
		 * @param message
		 * @return
		 */
		public MessageDialogBuilder setMessage(String message){
			this.message = message;
			return this;
		}

		/**
		 * 设置message的 gravity
		 * @param gravity
		 * @return
		 */
		public MessageDialogBuilder setGravity2(int gravity){
			this.gravity = gravity;
			return this;
		}

		/**
		 * Set the title text.
		 */
		public MessageDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private String positiveText;
		private String negativeText;
		
		/**
		 * 确定按钮事件
		 * 
		 * @param listener
		 * @return
		 */
		public MessageDialogBuilder setPositiveButton(String text,
				DialogInterface.OnClickListener listener) {
			// The text is used only when the listener is non-null; a text with a null listener
			// leaves the button hidden.
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		/** 取消按钮事件
		 * @param listener
		 * @return
		 */
		public MessageDialogBuilder setNegativeButton(String text,
				DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}
		/**
		 * 
		 * @return dialog
		 */
		public MessageDialog2 create() {
			// The context must supply a LayoutInflater through getSystemService.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// dialog model
			final MessageDialog2 dialog = new MessageDialog2(context,
					R.style.msgDialog);
			// Outside touches and the back key are both disabled, so a dialog with no buttons can
			// only be closed from code.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			View layout = inflater.inflate(R.layout.dialog_layout, null);
			// set the dialog title
			if (TextUtils.isEmpty(title)) {
				((TextView) layout.findViewById(R.id.tv_title)).setVisibility(View.GONE);
			} else {
				((TextView) layout.findViewById(R.id.tv_title)).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.tv_title)).setText(title);
			}
			// set the Message
			if (TextUtils.isEmpty(message)) {
				((TextView) layout.findViewById(R.id.tv_message)).setVisibility(View.GONE);
			} else {
				((TextView) layout.findViewById(R.id.tv_message)).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.tv_message)).setText(message);
				((TextView) layout.findViewById(R.id.tv_message)).setGravity(gravity);
			}
			// set the confirm button
			if (positiveListener != null) {
				((TextView) layout.findViewById(R.id.tv_ok)).setText(positiveText);
				((TextView) layout.findViewById(R.id.tv_ok))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Dismisses before calling the listener, so the listener receives
								// a dialog that is already dismissed.
								dialog.dismiss();
								positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
							}
						});
			} else {
				// if no confirm button just set the visibility to GONE
				((TextView) layout.findViewById(R.id.tv_ok)).setVisibility(View.GONE);
				// Null-checked because the layout might lack the separator. It is hidden when
				// either button is missing.
				if( layout.findViewById( R.id.view_serpate_center) !=null){
					layout.findViewById( R.id.view_serpate_center).setVisibility(View.GONE);
				}
			}
			// set the cancel button
			if (negativeListener != null) {
				((TextView) layout.findViewById(R.id.tv_cancel)).setText(negativeText);
				((TextView) layout.findViewById(R.id.tv_cancel))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								negativeListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
							}
						});
			} else {
				// if no cancel button just set the visibility to GONE
				((TextView) layout.findViewById(R.id.tv_cancel)).setVisibility(View.GONE);
				if( layout.findViewById( R.id.view_serpate_center) !=null){
					layout.findViewById( R.id.view_serpate_center).setVisibility(View.GONE);
				}
			}
			// Content is set after every view is configured. The dialog is returned unshown, so
			// the caller must call show().
			dialog.setContentView(layout);
			
			return dialog;
		}

	}
	
}
