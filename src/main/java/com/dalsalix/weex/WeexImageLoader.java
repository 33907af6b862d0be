/*
 * Loads images for Weex image components. Ordinary URLs go to the shared ImageLoader, while URLs
 * containing "/imagexfk/" resolve to a drawable bundled with the app, looked up by file name.
 */
package com.dalsalix.weex;

import android.text.TextUtils;
import android.widget.ImageView;

import com.dalsalix.messenger.ApplicationC;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import unnamed.ImageLoader;

public class WeexImageLoader implements IWXImgLoaderAdapter {

    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {

        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("/imagexfk/")) {
                ImageLoader.getInstance().display(url, view);
            } else {
                // local images are referenced by their drawable resource name
                int start = url.lastIndexOf("/") + 1;
                // The name runs from after the last '/' to the last '.', so
                // ".../imagexfk/icon_home.png" gives "icon_home". When there is no '.' after that
                // slash, end is below start and the rest of the URL is used.
                int end = url.lastIndexOf(".");
                String name = url.substring(start, end < start ? url.length() : end);
                int ref = getDrawableId(name);
                // getIdentifier returns 0 for an unknown name, and the view then keeps its current
                // image.
                if (ref != 0) {
                    view.setImageResource(ref);
                }
            }
        }
    }

    private int getDrawableId(String name) {
        int id = ApplicationC.appContext2.getResources().getIdentifier(name, "drawable", ApplicationC.appContext2.getPackageName());
        return id;
    }
}
