/*
 * Full-width bottom sheet with a cancel button and an optional open-other button. Whether
 * open-other shows is decided once in onCreate from the flag that enableOpenOther sets. Tapping
 * open-other reports action 0 to the listener, if one is set, and then closes the sheet. Cancel or
 * a tap on the backdrop only closes it.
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

public class FileMoreActionDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnActionSelectedListener listener;
    private boolean openOtherEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_file_more_operation);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.rl_DialogView).setOnClickListener(this);
        findViewById(R.id.open_other_btn).setOnClickListener(this);
        // The click listener is attached either way. A GONE button simply cannot be tapped.
        if (openOtherEnabled){
            findViewById(R.id.open_other_btn).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.open_other_btn).setVisibility(View.GONE);
        }
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Stretches the sheet to full width, and setGravity pins it to the bottom centre.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public FileMoreActionDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void setOnActionSelectedListener(OnActionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect only when called before the first show, because onCreate reads the flag once.
     */
    public void enableOpenOther(){
        this.openOtherEnabled = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the backdrop container rl_DialogView closes the sheet the same way as cancel.
        if (id == R.id.cancel_btn || id == R.id.rl_DialogView) {
            dismiss();
        } else if (id == R.id.open_other_btn) {
            if (listener != null){
                // 0 is the only action code this dialog ever sends.
                listener.onActionSelected(0);
            }
            dismiss();
        }

    }

    public interface OnActionSelectedListener {
        public void onActionSelected(int action);
    }


}
