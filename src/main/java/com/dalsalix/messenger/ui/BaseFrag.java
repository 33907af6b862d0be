package com.dalsalix.messenger.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import unnamed.MainThreadBus;

/**
 * Base of the app's fragments. Subscribes the fragment to the app's bus for its whole life, when
 * it declares @Subscribe methods.
 */
public class BaseFrag extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainThreadBus.registerSubscriber(this);
    }

    @Override
    public void onDestroy() {
        MainThreadBus.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * True when the fragment has no live host any more, so no view work should be done.
     */
    protected boolean isInvalidState() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Checks that the fragment can set up its view; true when it cannot, and the view is to be
     * left bare.
     */
    protected boolean ensureInitialized() {
        return isInvalidState();
    }
}
