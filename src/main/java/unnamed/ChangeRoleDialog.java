/*
 * Presents a bottom-anchored, full-width role picker and hands the chosen role to a listener as
 * display text. The Context kept from the constructor turns each preset button into a string
 * resource, and the other-role button sends an empty string. onCreate routes the buttons' clicks
 * to onClick. Every wired view dismisses the dialog after any callback, and cancel or
 * rl_DialogView dismiss without calling the listener.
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
 * Dialog implementation for displaying change role selection dialog 
 */
public class ChangeRoleDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * listener interface for notifying changes to selector
	 *
	 */
	public interface RoleSelectListener {
		void onRoleSelected(String roleStr);
	}
	
	/**
	 * Used only in onClick, to resolve the preset role buttons to resource strings.
	 */
	private Context context;
	private RoleSelectListener listener;

	public ChangeRoleDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * set listener
	 * @param listener RoleSelectListener for callback when selection changes 
	 */
	public void setListener(RoleSelectListener listener) {
		this.listener = listener;	
	}

	@Override
	public void onClick(View v) {
		ClickTracker.onClick("ChangeRoleDialog", v);
		// Each role case passes its text only when a listener is set, then breaks to the shared
		// dismiss below.
		switch (v.getId()) {
		case R.id.cancel_btn:
			break;
		case R.id.rl_DialogView:
			break;
			
		case R.id.baba_btn:
			if (listener != null) {
				listener.onRoleSelected(context.getString(R.string.common_daddy));
			}
			break;
		case R.id.mama_btn:
			if (listener != null) {
				listener.onRoleSelected(context.getString(R.string.common_mom));
			}
			break;
		case R.id.yeye_btn:
			if (listener != null) {
				listener.onRoleSelected(context.getString(R.string.common_grandpa));
			}
			break;
		case R.id.nainai_btn:
			if (listener != null) {
				listener.onRoleSelected(context.getString(R.string.common_grandma));
			}
			break;
		case R.id.role_oth_btn:
			if (listener != null) {
				// The empty string marks the other-role button, so a listener can tell it apart
				// from the four preset names taken from resources.
				listener.onRoleSelected("");
			}
			break;
		default:
			// Unwired views return before dismiss, so the dialog stays open.
			return;
		}
		this.dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_choose_role);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.rl_DialogView).setOnClickListener(this);
		
		findViewById(R.id.baba_btn).setOnClickListener(this);
		findViewById(R.id.mama_btn).setOnClickListener(this);
		findViewById(R.id.yeye_btn).setOnClickListener(this);
		findViewById(R.id.nainai_btn).setOnClickListener(this);
		findViewById(R.id.role_oth_btn).setOnClickListener(this);
		// put dialog at bottom & horizontally fill width
		Window window = this.getWindow();
		window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

}
