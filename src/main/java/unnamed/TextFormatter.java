/*
 * Runs text through a fixed chain of filters, PlainTextFilter first and then SmileyTextFilter,
 * each receiving the previous one's output.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TextFormatter {

    private List<TextFilter> filters = new ArrayList<>();

    public TextFormatter(Context context) {
        filters.add(new PlainTextFilter());
        filters.add(new SmileyTextFilter(context));
    }

    public CharSequence applyFilters(CharSequence text) {
        // null becomes an empty string and skips the filters entirely, so callers never get null
        // back.
        if (text == null) {
            text = "";
        } else {
            for (TextFilter filter : filters) {
                text = filter.filter(text);
            }
        }

        return text;
    }
}
