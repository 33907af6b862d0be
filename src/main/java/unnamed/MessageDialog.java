/*
 * Builds a non-cancelable message dialog with an optional title, an optional message and one
 * confirm button. Builder collects the title, message and listener; create inflates the layout,
 * hides the title or message view when its text is null or empty, and wires the button. The dialog
 * is returned unshown and widened to the full window width.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.linyi.R;

public class MessageDialog extends Dialog {

    /**
     * theme is a style resource; the builder passes R.style.msgDialog.
     */
    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private String title;
        private String message;
        private DialogInterface.OnClickListener positiveListener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * Title and message are read at call time, but the button reads positiveListener only when
         * clicked, so a later setPositiveButton on the same builder still takes effect.
         */
        public MessageDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MessageDialog dialog = new MessageDialog(context, R.style.msgDialog);
            // The back key and touches outside do not close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            View layout = inflater.inflate(R.layout.dialog_order_pay_common, null);
            if (TextUtils.isEmpty(title)) {
                ((TextView) layout.findViewById(R.id.tv_order_dialog_title)).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.tv_order_dialog_title)).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.tv_order_dialog_title)).setText(title);
            }
            if (TextUtils.isEmpty(message)) {
                ((TextView) layout.findViewById(R.id.tv_order_dialog_message)).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.tv_order_dialog_message)).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.tv_order_dialog_message)).setText(message);
            }

            ((TextView) layout.findViewById(R.id.tv_order_dialog_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses before calling the listener, so the listener runs on an already
                    // dismissed dialog; with no listener the click only closes it.
                    dialog.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            dialog.setContentView(layout);
            // Width is set on the window's attributes after setContentView, and MATCH_PARENT makes
            // the dialog span the window.
            dialog.getWindow().getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;
            return dialog;
        }
    }

}
