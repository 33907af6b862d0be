/*
 * Creates a password entry dialog whose OK button closes it only when the caller's validator
 * accepts the typed text. The layout's text panel is hidden and its edit panel shown. Cancel, the
 * back key and outside touches all close the dialog without validation.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dalsalix.linyi.R;

/**
 * Helper for creating the modify password dialog.
 */
public class ModifyPasswordDialogUtil {

	/**
	 * interface to validate input password
	 *
	 */
	public interface PasswordValidator {
		boolean validate(String password);
	}
	
	/**
	 * Returns the dialog without showing it. The validator must be non-null, because OK calls it
	 * directly.
	 */
	public static Dialog createDialog(Activity context, final PasswordValidator validator) {
		final Dialog dialog = new Dialog(context, R.style.BackgroundAlphaDialog);
		dialog.setContentView(R.layout.dialog_modify_password);
		dialog.findViewById(R.id.layout_TextShow).setVisibility(View.GONE);
		dialog.findViewById(R.id.layout_EditShow).setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.onClick("DialogUtil", v);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.findViewById(R.id.tv_ok).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.onClick("DialogUtil", v);
				if (dialog != null) {
					// Reads the raw field text at click time, with no trimming, and passes it
					// unchanged to the validator.
					String password = ((EditText)dialog.findViewById(R.id.et_EditContent)).getText().toString();
					// A false result keeps the dialog open with the typed text intact, so the user
					// can retry.
					if (validator.validate(password)) {
						dialog.dismiss();
					}
				}
			}
		});
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
}
