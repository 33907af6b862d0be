/*
 * Fills up to two notice lines, each a title with its time, and caps each title's width so that
 * the title and its time fit across the screen. The cap is the screen width minus the left-margin
 * dimension minus the width of the time text measured at the notify time font size. All sizes come
 * from the application context's resources.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.dalsalix.base.view.BaseApplication;
import com.dalsalix.linyi.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotifyViewUtil {

    public static final NotifyViewUtil INSTANCE = new NotifyViewUtil();

    /**
     * Screen width in pixels from the application's display metrics.
     */
    private final int getScreenWidth() {
        Context context = BaseApplication.appContext;
        Intrinsics.checkExpressionValueIsNotNull(context, "BaseApplication.context");
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "BaseApplication.context.resources");
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    private final float measureFontSize(String text) {
        // A new Paint is set to the time font size on each call, so the text is measured as it
        // would render at that size.
        Paint paint = new Paint();
        Context context = BaseApplication.appContext;
        Intrinsics.checkExpressionValueIsNotNull(context, "BaseApplication.context");
        paint.setTextSize((float) context.getResources().getDimensionPixelSize(R.dimen.home_notify_time_font_size));
        return paint.measureText(text);
    }

    public final float measureDescMaxWidth(@NotNull String text) {
        Intrinsics.checkParameterIsNotNull(text, "time");
        Context context = BaseApplication.appContext;
        Intrinsics.checkExpressionValueIsNotNull(context, "BaseApplication.context");
        int marginLeft = context.getResources().getDimensionPixelSize(R.dimen.home_notify_margin_left);
        // For example, a 1080 px screen, a 48 px margin and a time measuring 120 px give a cap of
        // 912.
        return (float) ((float) this.getScreenWidth() - ((float) marginLeft) - this.measureFontSize(text));
    }

    public final void setData(@Nullable List<HomeNotifyBean> list, @NotNull final TextView text1, @NotNull final TextView text2, @NotNull final TextView text1Time, @NotNull final TextView text2Time) {
        Intrinsics.checkParameterIsNotNull(text1, "text1");
        Intrinsics.checkParameterIsNotNull(text2, "text2");
        Intrinsics.checkParameterIsNotNull(text1Time, "text1Time");
        Intrinsics.checkParameterIsNotNull(text2Time, "text2Time");

        // A null or empty list changes nothing. With one entry, only the first pair is filled and
        // the second pair keeps its old text.
        if (list != null) {
            if (!list.isEmpty()) {
                // A null time is measured as "", so the cap becomes screen width minus margin. The
                // cast truncates, so 911.6 becomes 911.
                text1.setMaxWidth((int) this.measureDescMaxWidth(list.get(0).getTime()==null?"":list.get(0).getTime()));
                text1.setText(list.get(0).getTitle());
                text1Time.setText(list.get(0).getTime());
            }
            if (list.size() > 1) {
                text2.setMaxWidth((int) this.measureDescMaxWidth(list.get(1).getTime()==null?"":list.get(1).getTime()));
                text2.setText(list.get(1).getTitle());
                text2Time.setText(list.get(1).getTime());
            }

        }
    }

    /**
     * Only INSTANCE is ever created.
     */
    private NotifyViewUtil() {
    }
}
