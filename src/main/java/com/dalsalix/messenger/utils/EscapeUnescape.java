/*
 * Walks src one char at a time, appending each kept character or its escape; null in gives null
 * out.
 */
package com.dalsalix.messenger.utils;

/**
 * JavaScript-style escape(): letters, digits and {@code @*_+-./} stay, other characters below
 * 256 become %XX and the rest %uXXXX (upper-case hex).
 */
public class EscapeUnescape {

    private static final String SAFE = "@*_+-./";

    public static String escape(String src) {
        if (src == null) {
            return null;
        }
        // Room for three output characters per input character, the size of the %XX case.
        StringBuilder sb = new StringBuilder(src.length() * 3);
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || SAFE.indexOf(c) >= 0) {
                sb.append(c);
            } else if (c < 256) {
                sb.append('%');
                // Pads to two digits, e.g. a newline (10) becomes %0A rather than %A.
                if (c < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(c).toUpperCase());
            } else {
                sb.append("%u");
                String hex = Integer.toHexString(c).toUpperCase();
                // Pads to four digits, e.g. U+4E2D gives %u4E2D; each half of a surrogate pair is
                // its own char and gets its own %uXXXX.
                for (int pad = hex.length(); pad < 4; pad++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }
}
