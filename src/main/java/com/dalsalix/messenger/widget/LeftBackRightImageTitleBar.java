package com.dalsalix.messenger.widget;

import android.app.Activity;
import android.view.View;


/**
 * A title bar with a back button on the left and an image button on the right, put on top of an
 * activity's own layout. Call onRreActivityLayout before setContentView and onPostActivityLayout
 * after it.
 */
public class LeftBackRightImageTitleBar extends LeftBackRightTitleBar {

    public LeftBackRightImageTitleBar(Activity activity) {
        super(activity);
    }

    public void setTilteBarShowing(boolean showing) {
        titleBar.setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    public void showImageButton() {
        titleBar.showRightButton();
    }

    public void hideImageButton() {
        titleBar.hideRightButton();
    }

    public void setImageButton(int resId) {
        titleBar.setRightImage(resId);
    }

    public void setOnImageClickListener(View.OnClickListener l) {
        titleBar.setOnRightClickListener(l);
    }
}
