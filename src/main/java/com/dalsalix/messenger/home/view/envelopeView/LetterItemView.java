/*
 * Card view for one order item: it inflates its layout and fills a title with the amount and a
 * subtitle with the item name.
 */
package com.dalsalix.messenger.home.view.envelopeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalix.linyi.R;

import unnamed.OrderItem;

/**
 * 单个红包item
 */

public class LetterItemView extends RelativeLayout {
    public LetterItemView(Context context) {
        this(context, null);
    }

    public LetterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.envelope_letter_item, this);
    }

    /**
     * 设置红包item的数据
     * @param orderItem
     */
    public void setData(OrderItem orderItem) {
        // Double.valueOf makes %s print Double.toString, so an amount of 10 shows as ¥10.0 and
        // 12.5 as ¥12.5.
        String amout = String.format("\u00A5%s", Double.valueOf(orderItem.amount));
        // Views are looked up on each call rather than cached, which relies on the constructor
        // having already inflated the layout.
        TextView title = (TextView) findViewById(R.id.letter_title);
        title.setText(amout);

        TextView sub = (TextView) findViewById(R.id.letter_subtitle);
        sub.setText(orderItem.itemName);
    }


}
