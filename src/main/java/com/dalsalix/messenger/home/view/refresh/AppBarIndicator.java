package com.dalsalix.messenger.home.view.refresh;

import com.dalsalix.messenger.home.view.toolbarView.AppBarView;
import com.dalsalix.messenger.widget.cubeptr.indicator.PtrIndicator;

/**
 * Pull indicator of the home list, which lies under the app bar: while the bar is open the refresh
 * header comes out below it, otherwise at the top of the list.
 */
public class AppBarIndicator extends PtrIndicator {

    private final AppBarView appBar;

    public AppBarIndicator(AppBarView appBar) {
        this.appBar = appBar;
    }

    @Override
    public int getHeaderTopOffset() {
        return appBar.getAppbarState() == AppBarView.AppBarState.OPEN ? appBar.getHeight() : 0;
    }
}
