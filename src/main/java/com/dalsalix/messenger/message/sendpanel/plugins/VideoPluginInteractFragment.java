package com.dalsalix.messenger.message.sendpanel.plugins;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.dalsalix.messenger.message.MessageRecord;
import com.dalsalix.messenger.message.MessageSender;
import com.dalsalix.messenger.message.sendpanel.video.RecordVideoActivity;
import com.dalsalix.messenger.message.sendpanel.video.VideoRecordedEvent;
import com.dalsalix.messenger.ui.BaseFrag;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

import unnamed.PanelPlugin;

/**
 * Video plugin: choosing a chat through setJid opens RecordVideoActivity; the recording it posts
 * (VideoRecordedEvent) is sent to that chat as a video message.
 */
public class VideoPluginInteractFragment extends BaseFrag implements
        PanelPlugin {

    protected String jid;
    private int position;

    @Override
    public String getTitle() {
        return "小视频";
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setJid(String jid, boolean hasWorkGroup) {
        this.jid = jid;
        startActivity(new Intent(getActivity(), RecordVideoActivity.class));
    }

    @Override
    public Drawable getIcon() {
        return getResources().getDrawable(android.R.drawable.ic_menu_camera);
    }

    @Subscribe
    public void onVideoRecorded(VideoRecordedEvent event) {
        if (jid == null || event.path == null) {
            return;
        }
        final MessageRecord record = new MessageRecord();
        record.to = jid;
        record.contentType = "video/mp4";
        record.params = new HashMap<String, String>();
        record.params.put("file_path", event.path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                MessageSender.send(record);
            }
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the jid saved under "rpc_jid" when the fragment is recreated.
        if (savedInstanceState != null && savedInstanceState.containsKey("rpc_jid")) {
            jid = savedInstanceState.getString("rpc_jid");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (jid != null) {
            outState.putString("rpc_jid", jid);
        }
        super.onSaveInstanceState(outState);
    }
}
