package com.dalsalix.messenger.message.sendpanel.video;

/**
 * Posted when a recording is kept; path is the MP4 file.
 */
public class VideoRecordedEvent {

    public String path;

    public VideoRecordedEvent(String path) {
        this.path = path;
    }
}
