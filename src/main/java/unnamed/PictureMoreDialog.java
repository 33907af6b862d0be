/*
 * Full-width bottom sheet with a save-picture button and a cancel button. Save reports action 0 to
 * the optional listener and then closes the sheet. Cancel or a tap on the backdrop only closes it.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class PictureMoreDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnPictureActionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture_more_operation);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.rl_DialogView).setOnClickListener(this);
        findViewById(R.id.save_picture_btn).setOnClickListener(this);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Stretches the sheet across the screen, and setGravity below anchors it to the bottom
        // centre.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

    }

    public PictureMoreDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

    }

    /**
     * The listener can be set at any time before a tap, because it is read only when save is
     * clicked.
     */
    public void setOnPictureActionListener(OnPictureActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn || id == R.id.rl_DialogView) {
            dismiss();
        } else if (id == R.id.save_picture_btn) {
            if (listener != null) {
                listener.onPictureAction(0);
            }

            dismiss();
        }
    }

    public interface OnPictureActionListener {
        public void onPictureAction(int action);
    }


}
