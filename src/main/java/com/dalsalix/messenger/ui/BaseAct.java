package com.dalsalix.messenger.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.MainThreadBus;

/**
 * Base of the app's screens. Subscribes the screen to the app's bus for its whole life, when it
 * declares @Subscribe methods.
 */
public class BaseAct extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainThreadBus.registerSubscriber(this);
    }

    @Override
    protected void onDestroy() {
        MainThreadBus.getInstance().unregister(this);
        super.onDestroy();
    }
}
