/*
 * addSmileySpans copies the text into a SpannableStringBuilder and finds each bracketed name with
 * SMILEY. It asks EmojiSmileyParser for that name's drawable id and lays an ImageSpan over the
 * whole match when one exists.
 */
package com.dalsalix.messenger.utils.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces each "[name]" in a text with the bundled smiley of that name, sized to the text. Names
 * without a bundled smiley stay as text.
 */
public class SmileyParser {

    /**
     * One or more characters, none of them a bracket: "[a[b]" matches only "[b]", and "[]" matches
     * nothing.
     */
    private static final Pattern SMILEY = Pattern.compile("\\[([^\\[\\]]+)\\]");

    private static SmileyParser instance;

    private final Context context;

    private SmileyParser(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SmileyParser getInstance(Context context) {
        if (instance == null) {
            instance = new SmileyParser(context);
        }
        return instance;
    }

    public CharSequence addSmileySpans(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        EmojiSmileyParser emoji = EmojiSmileyParser.getInstance(context);
        // 20 scaled pixels, so the picture follows the font scale, e.g. 40 pixels at a scaled
        // density of 2.
        int size = (int) (context.getResources().getDisplayMetrics().scaledDensity * 20);
        Matcher matcher = SMILEY.matcher(text);
        while (matcher.find()) {
            int resId = emoji.getSmileyResID(matcher.group(1));
            if (resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, size, size);
            // The span covers the brackets too; the builder is a copy of the same length, so the
            // matcher's offsets fit it.
            builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
