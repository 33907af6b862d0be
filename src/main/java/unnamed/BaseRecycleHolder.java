/*
 * Base for the news row holders. Subclasses fill their views in initView, and openWebView is their
 * shared tap path, which opens the row's link in WebViewActivity with share extras taken from the
 * same bean.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsalix.messenger.web.WebViewActivity;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public abstract class BaseRecycleHolder extends RecyclerView.ViewHolder {


    public abstract void initView(@NotNull final HomeNewsBean data);

    public BaseRecycleHolder(@NotNull View itemView) {
        super(itemView);
    }

    public final void openWebView(@NotNull Context context, @NotNull HomeNewsBean data) {
        // Nothing starts when the link is null or empty.
        if (data.getLinkUrl() == null) {
            return;
        }
        String link = data.getLinkUrl();
        if (link.length() == 0) {
            return;
        }
        if (!StringsKt.contains(link, "titlebarVisible", false)) {
            if (!StringsKt.contains(link, "?", false)) {
                link = link + "?titlebarVisible=1";
            } else {
                link = link + "&titlebarVisible=1";
            }
        }
        link += "&shareBtVisible=1";
        Intent intent = new Intent(context, WebViewActivity.class);
        // NEW_TASK lets startActivity work when the given context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("link_url", link);
        intent.putExtra("title", "新闻动态");
        String shareTitle = data.getTitle();
        intent.putExtra("shareTitle", shareTitle);
        // The share URL is the final link plus the app's package name, for example
        // "...&shareBtVisible=1&app=" followed by the package.
        String shareUrl = link + "&app=" + context.getPackageName();
        intent.putExtra("shareUrl", shareUrl);
        String shareContent = data.getShareContent();
        intent.putExtra("shareContent", shareContent);
        String imageUrl = data.getImageUrl();
        intent.putExtra("shareImg", imageUrl);
        context.startActivity(intent);
    }
}
