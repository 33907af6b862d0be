package unnamed;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * Turns Chinese text into pinyin (letters only, syllables joined without spaces).
 */
public class PinyinHelper {

    private static PinyinHelper instance;

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    public static PinyinHelper getHelper() {
        return getInstance();
    }

    /**
     * Returns "" for empty text. Characters that are not Chinese are kept as they are.
     */
    public synchronized String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
