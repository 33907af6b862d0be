/*
 * Runs checkKeyboard after every layout pass through a global layout listener added in the
 * constructor. checkKeyboard measures how much of the root view's height lies below the visible
 * display frame and compares that with a quarter of the root height. The shown flag and last
 * height are kept in fields so listeners hear only about changes: a new show, a changed height, or
 * one hide after a show.
 */
package com.dalsalix.messenger.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the visible window height. When it shrinks by more than a quarter of the screen, the
 * soft keyboard is taken as shown and listeners get its height; when it grows back, as hidden.
 */
public class SoftKeyboardSizeWatchLayout extends FrameLayout {
    private List<OnResizeListener> listeners = new ArrayList<>();
    private boolean keyboardShown;
    private int keyboardHeight;
    private Rect visibleRect = new Rect();

    public SoftKeyboardSizeWatchLayout(Context context) {
        this(context, null);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboard();
            }
        });
    }

    /**
     * Reads the visible frame from the activity's decor view when the context is an Activity,
     * otherwise from this view's own window.
     */
    private void checkKeyboard() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        } else {
            getWindowVisibleDisplayFrame(visibleRect);
        }
        int screenHeight = getRootView().getHeight();
        // Example: a root height of 1920 and a visible bottom of 1100 give 820, which is more than
        // 480, so the keyboard counts as shown with height 820.
        int height = screenHeight - visibleRect.bottom;
        if (height > screenHeight / 4) {
            if (!keyboardShown || height != keyboardHeight) {
                keyboardShown = true;
                keyboardHeight = height;
                // Loops over a copy, so a listener that registers another listener inside its
                // callback cannot break the iteration.
                for (OnResizeListener listener : new ArrayList<>(listeners)) {
                    listener.onKeyboardShown(height);
                }
            }
        } else if (keyboardShown) {
            // A hide is reported once per show; keyboardHeight keeps its old value, but a later
            // show of the same height still notifies because keyboardShown is now false.
            keyboardShown = false;
            for (OnResizeListener listener : new ArrayList<>(listeners)) {
                listener.onKeyboardHidden();
            }
        }
    }

    public void addOnResizeListener(OnResizeListener listener) {
        listeners.add(listener);
    }

    public interface OnResizeListener {
        /** @param sizeChanged the keyboard height in pixels */
        void onKeyboardShown(int sizeChanged);

        void onKeyboardHidden();
    }
}
