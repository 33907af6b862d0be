package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Builds the sort keys of names: the upper-case pinyin and its index letter ("#" when the name
 * does not start with a letter).
 */
public class ProtoReflect {

    /**
     * The index letter in the map convert returns.
     */
    public static final String KEY = "key";
    /**
     * The upper-case pinyin in the map convert returns.
     */
    public static final String VALUE_KEY = "value";
    public static final String KEY_SORT_KEY = "sortKey";
    public static final String KEY_INITIAL = "initial";

    /**
     * Uses the first non-empty of name, markName and remark.
     */
    public static HashMap<String, Object> convert(PinyinHelper helper, String name, String markName, String remark) {
        String pinyin = pinyinOf(helper, name, markName, remark);
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY, initialOf(pinyin));
        map.put(VALUE_KEY, pinyin);
        return map;
    }

    /**
     * Uses the first non-empty of the three names.
     */
    public static HashMap<String, String> buildPinyin(PinyinHelper helper, String first, String second, String third) {
        String pinyin = pinyinOf(helper, first, second, third);
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_SORT_KEY, pinyin);
        map.put(KEY_INITIAL, initialOf(pinyin));
        return map;
    }

    private static String pinyinOf(PinyinHelper helper, String... names) {
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                return helper.toPinyin(name).toUpperCase();
            }
        }
        return "";
    }

    private static String initialOf(String pinyin) {
        if (!TextUtils.isEmpty(pinyin)) {
            char c = pinyin.charAt(0);
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }
}
