package unnamed;

import android.text.TextUtils;

/**
 * Checks on values that come back from the server or the web pages.
 */
public class Validator {

    /**
     * True for null, "" and the text "null" (what a null value becomes once joined into a
     * string).
     */
    public static boolean isInvalid(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value);
    }
}
