/*
 * Builds a four-row bottom sheet in code and acts on the row that is tapped. setShareContent() has
 * to store the link, title, description and thumbnail before any tap, because onClick() passes
 * those fields on. The first two rows call the share helper's shareWebpage with scene 0 or 1, the
 * third puts the link on the clipboard, and the last only closes the sheet.
 */
package unnamed;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.utils.ToastAlone;

/**
 * A bottom sheet that shares a link to a WeChat chat, to the WeChat moments, or copies it.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    protected String shareUrl;
    protected String shareTitle;
    protected String shareDesc;
    protected String shareImage;

    public ShareDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        addItem(root, R.id.shareWX, "微信好友");
        addItem(root, R.id.shareWXG, "微信朋友圈");
        addItem(root, R.id.shareClipBoard, "复制链接");
        // The cancel row has no id, so onClick() matches none of its branches and only dismisses.
        addItem(root, View.NO_ID, "取消");
        setContentView(root);
        // getWindow() can return null; when it does not, the sheet is pinned to the bottom at full
        // width.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * url is the link shared, imagePath a local picture for the thumbnail (may be null).
     */
    public void setShareContent(String url, String title, String desc, String imagePath) {
        this.shareUrl = url;
        this.shareTitle = title;
        this.shareDesc = desc;
        this.shareImage = imagePath;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shareWX) {
            // The two share rows differ only in the scene argument: 0 here and 1 below.
            WeChatHelper.getInstance(getContext()).shareWebpage(0, shareTitle, shareDesc, shareUrl, shareImage);
        } else if (id == R.id.shareWXG) {
            WeChatHelper.getInstance(getContext()).shareWebpage(1, shareTitle, shareDesc, shareUrl, shareImage);
        } else if (id == R.id.shareClipBoard) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The title is the clip's label and the URL its text; if no content was set, both are
            // null.
            clipboard.setPrimaryClip(ClipData.newPlainText(shareTitle, shareUrl));
            ToastAlone.showToast(getContext(), "已复制到剪贴板");
        }
        // Every tap closes the sheet, whichever row it was.
        dismiss();
    }

    private void addItem(LinearLayout root, int id, String text) {
        TextView item = new TextView(getContext());
        item.setId(id);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Converts 14dp to pixels for this screen; for example, 28 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getContext().getResources().getDisplayMetrics());
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(this);
        root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
