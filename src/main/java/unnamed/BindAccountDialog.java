/*
 * Shows a bottom-anchored, full-width dialog of account actions and reports the chosen action to a
 * listener as an integer code. onCreate wires the four clickable views to the dialog itself.
 * onClick sends code 0 or 1 when a listener is set, then dismisses the dialog for every wired
 * view, including cancel and rl_BindView.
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

import com.dalsalix.linyi.R;

/**
 * Dialog implementation for displaying BindAccount dialog
 */
public class BindAccountDialog extends Dialog implements View.OnClickListener {

	private AccountActionListener listener;

	public BindAccountDialog(Context context, int theme) {
		super(context , theme);
	}
	
	public interface AccountActionListener {
		void onAccountAction(int accountAction); // 0 change account, 1 relieve account
	}
	
	/**
	 * set listener
	 * @param listener
	 */
	public void setListener(AccountActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		ClickTracker.onClick("BindAccountDialog", v);
		// Cancel and rl_BindView only fall through to dismiss; they never call the listener.
		switch (v.getId()) {
		case R.id.cancel_btn:
			break;
		case R.id.btn_change_account:
			if (listener != null) {
				listener.onAccountAction(0);
			}
			break;
		case R.id.btn_relieve_accouont:
			if (listener != null) {
				listener.onAccountAction(1);
			}
			break;
		case R.id.rl_BindView:
			break;
		default:
			// Any view not wired in onCreate returns here, so the dialog stays open.
			return;
		}
		this.dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_account_bind);
		findViewById(R.id.btn_change_account).setOnClickListener(this);
		findViewById(R.id.btn_relieve_accouont).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.rl_BindView).setOnClickListener(this);
		// put dialog at bottom & horizontally fill width
		Window window = this.getWindow();
		// The width is changed on the attributes object in place, and the setGravity call below
		// dispatches those attributes, so the new width is applied without a separate
		// setAttributes call.
		window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}
}
