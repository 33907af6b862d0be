package unnamed;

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
		this.setContentView(AppResources.LayoutRes.dialog_clear_authmsg);
		findViewById(AppResources.IdRes.btnClearMsg).setOnClickListener(this);
		findViewById(AppResources.IdRes.cancel_btn).setOnClickListener(this);
		// The background view is registered so tapping outside the content dismisses without
		// clearing.
		findViewById(AppResources.IdRes.rl_DialogView).setOnClickListener(this);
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
		final int id = v.getId();
		// Only the clear button notifies the listener. Cancel and background taps just dismiss.
		if (id == AppResources.IdRes.btnClearMsg) {
			// invoke listener method
			if (listener != null) {
				// Runs before dismiss, while the dialog is still showing.
				listener.onClearConfirmed();
			}
			this.dismiss();
		} else if (id == AppResources.IdRes.cancel_btn) {
			this.dismiss();
		} else if (id == AppResources.IdRes.rl_DialogView) {
			this.dismiss();
		}
	}
}
