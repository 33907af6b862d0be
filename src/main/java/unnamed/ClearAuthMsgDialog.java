/*
 * Asks the user to confirm clearing authentication messages in a bottom-anchored, full-width
 * dialog. onCreate wires the clear button, the cancel button and rl_DialogView to onClick. Only
 * the clear button notifies the listener, and all three dismiss the dialog.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog implementation for clear authentication messages
 */
public class ClearAuthMsgDialog extends Dialog implements View.OnClickListener {
	
	private ClearMsgListener listener;

	public ClearAuthMsgDialog(Context context, int theme) {
		super(context, theme);
	}	
	
	public interface ClearMsgListener {
		void onClearConfirmed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_clear_authmsg);
		findViewById(R.id.btnClearMsg).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		// rl_DialogView closes the dialog like cancel, without confirming.
		findViewById(R.id.rl_DialogView).setOnClickListener(this);
		// put dialog at bottom & horizontally fill width
		Window window = this.getWindow();
		window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * add listener
	 * @param listener
	 */
	public void setListener(ClearMsgListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Ids other than the three wired views match no branch and leave the dialog open.
		final int id = v.getId();
		if (id == R.id.btnClearMsg) {
			// invoke listener method
			if (listener != null) {
				// The listener runs before dismiss, so it is called while the dialog is still
				// showing.
				listener.onClearConfirmed();
			}
			this.dismiss();
		} else if (id == R.id.cancel_btn) {
			this.dismiss();
		} else if (id == R.id.rl_DialogView) {
			this.dismiss();
		}
	}
}
