package com.dalsalix.messenger.widget;

import android.app.Activity;
import android.view.View;

import com.dalsalix.linyi.R;

/**
 * A title bar with a back button on the left and a text button on the right, put on top of an
 * activity's own layout. Call onRreActivityLayout before setContentView and onPostActivityLayout
 * after it.
 */
public class LeftBackRightTextTitleBar extends LeftBackRightTitleBar {

    public LeftBackRightTextTitleBar(Activity activity) {
        super(activity);
    }

    public void setTitle(int resId) {
        titleBar.setTitle(resId);
    }

    public void showBackButton() {
        titleBar.findViewById(R.id.titlebar_leftbutton).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the image-only second button; the text button stays.
     */
    public void hideImageButton() {
        titleBar.hideRightTwoButton();
    }

    public void setRightText(int resId) {
        titleBar.showRightButton();
        titleBar.setRightText(resId);
    }

    public void setRightText(String text) {
        titleBar.showRightButton();
        titleBar.setRightText(text);
    }

    public void setRightEnabled(boolean enabled) {
        titleBar.setRightEnabled(enabled);
    }

    public void setOnRightClickListener(View.OnClickListener l) {
        titleBar.setOnRightClickListener(l);
    }
}
