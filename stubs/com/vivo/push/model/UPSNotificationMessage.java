// Stand-in for the vivo push SDK (not served by any registry): a device without vivo push.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String title;
    private String content;
    private String coverUrl;
    private String iconUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
