/*
 * Supplies the main screen's ViewPager with one fragment per tab constant, creating a fresh
 * controller fragment for a page position and finding pages already added through the tag the
 * pager adapter gives them.
 */
package com.dalsalix.messenger.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalsalix.messenger.IMEMainWindowController;
import com.dalsalix.messenger.app.IMEAppControllerFlavor;
import com.dalsalix.messenger.ui.contact.IMEContactController;
import com.dalsalix.messenger.ui.conversation.IMEConversationController;
import com.dalsalix.messenger.ui.personal.IMEPersonalController;

public class MainFragmentAdapter extends FragmentPagerAdapter {
    private FragmentManager fm;
    private Context context;
    public MainFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.fm = fm;
        this.context = context;
    }

    // Looks up the fragment by the tag FragmentPagerAdapter assigns to its pages
    public Fragment findFragmentByPosition(int viewPagerId, int position) {
        // getItemId is not overridden, so it returns the position itself, and this lookup returns
        // null for a page that has not been added yet.
        return fm.findFragmentByTag("android:switcher:" + viewPagerId + ":"
                + getItemId(position));
    }

    @Override
    public int getCount() {
        // Adding a Tab constant adds a page, and getItem then needs a branch for its ordinal.
        return IMEMainWindowController.Tab.values().length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == IMEMainWindowController.Tab.TAB_CONTACT.ordinal()) {
            fragment = new IMEContactController();
        } else if (position == IMEMainWindowController.Tab.TAB_APP.ordinal()) {
            fragment = new IMEAppControllerFlavor();
        } else if (position == IMEMainWindowController.Tab.TAB_PERSONAL.ordinal()) {
            fragment = new IMEPersonalController();
        } else {
            // Every position other than the contact, app and personal ordinals, the conversation
            // tab's own included, lands here.
            fragment = new IMEConversationController();
        }
        return fragment;
    }
}
