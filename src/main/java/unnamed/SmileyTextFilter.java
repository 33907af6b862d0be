/*
 * TextFilter that returns SmileyParser.addSmileySpans applied to its input, with both parser
 * instances fetched through getInstance using the given Context.
 */
package unnamed;

import android.content.Context;

import com.dalsalix.messenger.utils.emoji.EmojiSmileyParser;
import com.dalsalix.messenger.utils.emoji.SmileyParser;

public class SmileyTextFilter implements TextFilter {
    private SmileyParser smileyParser;
    private EmojiSmileyParser emojiParser;

    public SmileyTextFilter(Context context) {
        smileyParser = SmileyParser.getInstance(context);
        emojiParser = EmojiSmileyParser.getInstance(context);
    }

    @Override
    public CharSequence filter(CharSequence input) {
        // 只处理表情
        return smileyParser.addSmileySpans(input);
    }
}
