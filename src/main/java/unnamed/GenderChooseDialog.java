/*
 * Full-width bottom sheet for picking a gender, which is reported to an optional listener as "1"
 * or "2". A choice made with no listener still closes the sheet. Cancel closes it without any
 * callback.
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
import android.view.WindowManager;

import com.dalsalix.linyi.R;

public class GenderChooseDialog extends Dialog implements View.OnClickListener {
    private OnGenderChosenListener listener;

    public GenderChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnGenderChosenListener(OnGenderChosenListener listener) {
        this.listener = listener;
    }

    /**
     * Man gives "1" and woman gives "2", and both then fall through to dismiss. Cancel reaches
     * dismiss directly. Any other view id returns and leaves the dialog open.
     */
    @Override
    public void onClick(View v) {
        // Each tap is recorded with ClickTracker before it is handled.
        ClickTracker.onClick("GenderChooseDialog",v);
        int id = v.getId();
        if (id == R.id.btn_man_sex) {
            if (listener != null) {
                listener.onGenderChosen("1");
            }
        } else if (id == R.id.btn_woman_sex) {
            if (listener != null) {
                listener.onGenderChosen("2");
            }
        } else if (id != R.id.cancel_btn) {
            return;
        }
        // 取消时不予响应，直接关闭，不传入参数
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_gender);
        findViewById(R.id.btn_man_sex).setOnClickListener(this);
        findViewById(R.id.btn_woman_sex).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is set on the window attributes, and setGravity then anchors the sheet to the
        // bottom centre.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public interface OnGenderChosenListener {
        void onGenderChosen(String gender);
    }
}
