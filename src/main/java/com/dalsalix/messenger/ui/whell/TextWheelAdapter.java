/*
 * The wheel asks this adapter for its count, its item height and a new TextView per index. The
 * colour of each view is fixed by the index passed to the constructor.
 */
package com.dalsalix.messenger.ui.whell;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter over a list of labels. Each item is a TextView; the views made so far are kept
 * so a caller can restyle them (see getItemViews).
 */
public class TextWheelAdapter {

    /**
     * Converted to pixels on each use, so with a display density of 2 an item is 80 px high.
     */
    private static final int ITEM_HEIGHT_DP = 40;

    private Context context;
    private List<String> items;
    private int currentIndex;
    private ArrayList<View> itemViews = new ArrayList<View>();

    public TextWheelAdapter(Context context, List<String> items, int currentIndex) {
        this.context = context;
        this.items = items;
        this.currentIndex = currentIndex;
    }

    public int getItemsCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public CharSequence getItemText(int index) {
        // An index outside the list gives null, so the TextView shows no text.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return items.get(index);
    }

    public int getItemHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
    }

    public View getItem(int index, ViewGroup parent) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight()));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Only the item at the constructor's index gets the darker colour.
        textView.setTextColor(index == currentIndex ? Color.parseColor("#50545D") : Color.parseColor("#949494"));
        textView.setText(getItemText(index));
        // Every call appends, so repeated calls for the same index leave several views for it in
        // the list.
        itemViews.add(textView);
        return textView;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }
}
