/*
 * Supplies checkCanDoRefresh by asking whether the content can still scroll up; it stays abstract,
 * so subclasses provide the rest of PtrHandler.
 */
package com.dalsalix.messenger.widget.cubeptr.headercontainer;

import android.view.View;
import android.widget.AbsListView;

/**
 * The usual rule: a pull may start only while the content is scrolled to its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean canChildScrollUp(View view) {
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            // A list counts as scrolled when a row above the first child is hidden or the first
            // child's top is above the top padding; an empty list counts as being at its top.
            return list.getChildCount() > 0
                    && (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < list.getPaddingTop());
        }
        return view.canScrollVertically(-1);
    }

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
