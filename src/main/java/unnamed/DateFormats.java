package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date formats of group notices: the "ModifiedDate" a notice is published with and read back
 * from. DbManager keeps one instance for the application context.
 */
public class DateFormats {

    /**
     * Parses and shows a notice's ModifiedDate.
     */
    public static final SimpleDateFormat noticeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Stamps a notice when it is published.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public Context context;

    public DateFormats(Context context) {
        this.context = context;
    }
}
