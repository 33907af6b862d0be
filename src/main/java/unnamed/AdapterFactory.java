/*
 * Maps each news row to an integer view type through the ItemType flag, and maps that integer back
 * to an inflated layout wrapped in its holder. NewsAdapter calls getItemType from getItemViewType
 * and createViewHolder from onCreateViewHolder, so both methods must agree on the flag values.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsalix.linyi.R;

import org.jetbrains.annotations.NotNull;

public final class AdapterFactory {

    public static final AdapterFactory INSTANCE = new AdapterFactory();

    private AdapterFactory() {
    }

    public final int getItemType(@NotNull HomeNewsBean item) {
        return item.getItemType().getFlag();
    }


    @NotNull
    public final RecyclerView.ViewHolder createViewHolder(int type, @NotNull Context context) {
        View view;
        RecyclerView.ViewHolder holder;
        // Flags 2, 3, 4, 0 and 1 select the notify, text, one-image, header and footer layouts.
        // Any other value falls back to the text layout, so an unknown type still gets a holder.
        // Each view is inflated with no parent.
        if (type == ItemType.Type2.getFlag()) {
            view = View.inflate(context, R.layout.news_notify_type, null);
            holder = new NotifyHolder(view);
        } else if (type == ItemType.Type3.getFlag()) {
            view = View.inflate(context, R.layout.news_text_type, null);
            holder = new TextHolder(view);
        } else if (type == ItemType.Type4.getFlag()) {
            view = View.inflate(context, R.layout.news_one_image_type, null);
            holder = new OneImageHolder(view);
        }
        else if (type == ItemType.Type0.getFlag()) {
            // 处理头部
            view = View.inflate(context, R.layout.header_home, null);
            holder = new HeaderHolder(view);
        }
        else if (type == ItemType.Type1.getFlag()) {
            // 处理底部
            view = View.inflate(context, R.layout.footer_home, null);
            holder = new FooterHolder(view);
        }
        else {
            view = View.inflate(context, R.layout.news_text_type, null);
            holder = new TextHolder(view);
        }
        return holder;
    }

    /**
     * Each flag here equals the constant's ordinal. The flag, not the ordinal, is what the adapter
     * passes around as the view type.
     */
    public enum ItemType {
        Type0(0), Type1(1), Type2(2), Type3(3), Type4(4);

        private int flag = 0;

        ItemType(int flag) {
            this.flag = flag;
        }

        public final int getFlag() {
            return this.flag;
        }
    }
}
