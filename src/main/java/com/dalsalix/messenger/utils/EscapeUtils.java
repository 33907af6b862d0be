package com.dalsalix.messenger.utils;

import android.text.Html;

/**
 * Turns the HTML entities of message text (&amp;lt; and the like) back into characters.
 */
public class EscapeUtils {

    public static String unescape(String text) {
        if (text == null)
            return null;
        return Html.fromHtml(text.replace("\n", "<br>")).toString();
    }
}
