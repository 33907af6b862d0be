package unnamed;

import android.text.SpannableStringBuilder;
import android.text.util.Linkify;

/**
 * Turns the plain text into styled text with its web addresses marked as links (URLSpans), which
 * LinkTextView opens on a tap.
 */
public class PlainTextFilter implements TextFilter {

    @Override
    public CharSequence filter(CharSequence input) {
        SpannableStringBuilder text = new SpannableStringBuilder(input);
        Linkify.addLinks(text, Linkify.WEB_URLS);
        return text;
    }
}
