/*
 * Grid entry for location. When a chat is chosen, it reads the last known fix, trying the network
 * provider first and then GPS. If it finds no fix, it shows a toast and sends nothing. Otherwise
 * it packs the latitude and longitude into a location body and sends it as a new message on a
 * background thread.
 */
package com.dalsalix.messenger.message.sendpanel.plugins;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.message.MessageSender;
import com.dalsalix.messenger.utils.ToastAlone;

import unnamed.BlockRequests;
import unnamed.ChatMessage;

/**
 * Location plugin: choosing a chat through setJid sends the device's last known location (network,
 * else GPS) to that chat as a location message.
 */
public class LocationPluginInteractFragment extends PanelPluginFragment {

    @Override
    public String getTitle() {
        return "位置";
    }

    @Override
    public void setJid(String jid, boolean hasWorkGroup) {
        this.jid = jid;
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException e) {
            location = null;
        }
        if (location == null) {
            ToastAlone.showToast("无法获取位置");
            return;
        }
        PIMEMessage.BodyLOCATION.Builder body = PIMEMessage.BodyLOCATION.newBuilder();
        body.setLat(location.getLatitude());
        body.setLngt(location.getLongitude());
        // The message is built on the calling thread, and only sendNew runs on the new thread.
        final ChatMessage message = BlockRequests.newMessage(jid, 8, body.build().toByteString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                MessageSender.sendNew(message);
            }
        }).start();
    }

    @Override
    public Drawable getIcon() {
        return getResources().getDrawable(android.R.drawable.ic_menu_mylocation);
    }
}
