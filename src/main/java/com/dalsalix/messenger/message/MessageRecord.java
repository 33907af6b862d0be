package com.dalsalix.messenger.message;

import java.util.HashMap;

/**
 * What a sender hands to MessageSender. to, receiver and sessionId all name the target jid;
 * contentType and mimeType both carry the mime type. messageId -1 (and id 0) mean a new message,
 * otherwise the stored row to resend.
 */
public class MessageRecord {
    public int id;
    public int messageId = -1;
    public Object receiver;
    public String text;
    public String to;
    public String contentType;
    public Object body;
    public String content;
    public String sessionId;
    public String mimeType;
    public HashMap<String, String> params;

    public static class LocationMessageRequest {
        public String to;
        public double latitude;
        public double longitude;
        public String poiName;
        public String city;
        public String body;
        public String contentType;
    }
}
