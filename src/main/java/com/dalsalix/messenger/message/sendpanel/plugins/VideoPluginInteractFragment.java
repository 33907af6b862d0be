/*
 * Grid entry for short videos. When a chat is chosen, it stores the jid and starts
 * RecordVideoActivity. A VideoRecordedEvent handled by onVideoRecorded then becomes a "video/mp4"
 * record with the event's file path, sent to the stored jid through the base class's send.
 */
package com.dalsalix.messenger.message.sendpanel.plugins;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.dalsalix.messenger.message.MessageRecord;
import com.dalsalix.messenger.message.sendpanel.video.RecordVideoActivity;
import com.dalsalix.messenger.message.sendpanel.video.VideoRecordedEvent;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

/**
 * Video plugin: choosing a chat through setJid opens RecordVideoActivity; the recording it posts
 * (VideoRecordedEvent) is sent to that chat as a video message.
 */
public class VideoPluginInteractFragment extends PanelPluginFragment {

    @Override
    public String getTitle() {
        return "小视频";
    }

    @Override
    public void setJid(String jid, boolean hasWorkGroup) {
        this.jid = jid;
        // Unlike the picture plugin, no result comes back through onActivityResult. The outcome
        // arrives only as an EventBus event.
        startActivity(new Intent(getActivity(), RecordVideoActivity.class));
    }

    @Override
    public Drawable getIcon() {
        return getResources().getDrawable(android.R.drawable.ic_menu_camera);
    }

    @Subscribe
    public void onVideoRecorded(VideoRecordedEvent event) {
        // An event that arrives before any jid is set, or that has no path, is dropped. Otherwise
        // it goes to the most recently chosen chat, not necessarily the one chosen when recording
        // started.
        if (jid == null || event.path == null) {
            return;
        }
        final MessageRecord record = new MessageRecord();
        record.to = jid;
        record.contentType = "video/mp4";
        record.params = new HashMap<String, String>();
        record.params.put("file_path", event.path);
        send(record);
    }
}
