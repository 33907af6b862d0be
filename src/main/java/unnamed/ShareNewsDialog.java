package unnamed;

import android.content.Context;

/**
 * The share sheet of a web page: shares the page link with its title, text and picture.
 */
public class ShareNewsDialog extends ShareDialog {

    public ShareNewsDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setShareInfo(String url, String title, String content, String imageUrl) {
        setShareContent(url, title, content, imageUrl);
    }
}
