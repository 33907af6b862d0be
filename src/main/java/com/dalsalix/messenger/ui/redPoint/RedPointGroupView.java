package com.dalsalix.messenger.ui.redPoint;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A red point for one entry (by id), optionally drawn at the top right of a target view placed
 * inside it. It shows while RedPointManager marks the id.
 */
public class RedPointGroupView extends RelativeLayout {

    private final View point;
    private String key;

    public RedPointGroupView(Context context) {
        this(context, null);
    }

    public RedPointGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        point = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xffff3b30);
        point.setBackgroundDrawable(dot);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(point, params);
        point.setVisibility(GONE);
        RedPointManager.getInstance().register(this);
    }

    /** Places target inside this view, with the red point of the entry key at its top right. */
    public void bindTarget(TextView target, String key) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(target, 0, params);
        setId(key);
    }

    /** Binds the view to the entry with this id. */
    public void setId(String key) {
        this.key = key;
        update();
    }

    void update() {
        point.setVisibility(RedPointManager.getInstance().isMarked(key) ? VISIBLE : GONE);
    }
}
