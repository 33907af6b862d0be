/*
 * Sends outgoing chat messages and resends stored ones. send picks the target and mime type from
 * several MessageRecord fields, builds a protobuf body, and makes the ChatMessage with a body type
 * number that mimeType maps back to the same key. Text and cards go straight through sendNew;
 * voice, pictures and video are stored and saved first, then upload reads the local file, uploads
 * it, rewrites the body's URL and sends. save resends a stored message by id and uploads again
 * while its body still points at a local file. Every send reports its status through
 * MessageSendCallback, and mimeType gives the chat list its renderer keys.
 */
package com.dalsalix.messenger.message;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.message.frag.EmoticonMessageFragment;
import com.dalsalix.messenger.message.frag.EventGroupChatMessageFragment;
import com.dalsalix.messenger.message.frag.FileMessageFragment;
import com.dalsalix.messenger.message.frag.GroupShareMesssageFragment;
import com.dalsalix.messenger.message.frag.HyperlinkFragment;
import com.dalsalix.messenger.message.frag.ImageTextMesssageFragment;
import com.dalsalix.messenger.message.frag.LocationMessageFragment;
import com.dalsalix.messenger.message.frag.MarkupMessageFragment;
import com.dalsalix.messenger.message.frag.MessageFragment;
import com.dalsalix.messenger.message.frag.NotificationMessageFragment;
import com.dalsalix.messenger.message.frag.PaymentNoticeFragment;
import com.dalsalix.messenger.message.frag.PersonalCardMessageFragment;
import com.dalsalix.messenger.message.frag.PictureMessageFragment;
import com.dalsalix.messenger.message.frag.PlainTextMessageFragment;
import com.dalsalix.messenger.message.frag.VideoMessageFragment;
import com.dalsalix.messenger.message.frag.VoiceMessageFragment;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountHolder;
import unnamed.AppSession;
import unnamed.BlockRequests;
import unnamed.ChatEvents;
import unnamed.ChatMessage;
import unnamed.Conversation;
import unnamed.ConversationManager;
import unnamed.DbManager;
import unnamed.OssUploader;

/**
 * Turns a MessageRecord into a packet, stores it, announces it and hands it to the message
 * service. messageFactory lists one fragment per message type for the chat list.
 */
public class MessageSender {

    /**
     * Filled once by the static block below; each provider returns a new fragment on every call.
     */
    public static final List<MessageFragmentProvider> messageFactory = new ArrayList<MessageFragmentProvider>();

    static {
        messageFactory.add(new MessageFragmentProvider() {
            public MessageFragment createFragment() { return new MarkupMessageFragment(); }
        });
        messageFactory.add(new MessageFragmentProvider() {
            public MessageFragment createFragment() { return new PlainTextMessageFragment(); }
        });
        messageFactory.add(new MessageFragmentProvider() {
            public MessageFragment createFragment() { return new EmoticonMessageFragment(); }
        });
        messageFactory.add(new MessageFragmentProvider() {
            public MessageFragment createFragment() { return new VoiceMessageFragment(); }
        });
        messageFactory.add(new MessageFragmentProvider() {
            public MessageFragment createFragment() { return new PictureMessageFragment(); }
        });
        messageFactory.add(new MessageFragmentProvider() {
            public MessageFragment createFragment() { return new ImageTextMesssageFragment(); }
        });
        messageFactory.add(new MessageFragmentProvider() {
            public MessageFragment createFragment() { return new FileMessageFragment(); }
        });
        messageFactory.add(new MessageFragmentProvider() {
            public MessageFragment createFragment() { return new PersonalCardMessageFragment(); }
        });
        messageFactory.add(new MessageFragmentProvider() {
            public MessageFragment createFragment() { return new VideoMessageFragment(); }
        });
        messageFactory.add(new MessageFragmentProvider() {
            public MessageFragment createFragment() { return new LocationMessageFragment(); }
        });
        messageFactory.add(new MessageFragmentProvider() {
            public MessageFragment createFragment() { return new NotificationMessageFragment(); }
        });
        messageFactory.add(new MessageFragmentProvider() {
            public MessageFragment createFragment() { return new PaymentNoticeFragment(); }
        });
        messageFactory.add(new MessageFragmentProvider() {
            public MessageFragment createFragment() { return new HyperlinkFragment(); }
        });
        messageFactory.add(new MessageFragmentProvider() {
            public MessageFragment createFragment() { return new EventGroupChatMessageFragment(); }
        });
        messageFactory.add(new MessageFragmentProvider() {
            public MessageFragment createFragment() { return new GroupShareMesssageFragment(); }
        });
    }

    /**
     * The mime type of a packet's body type, as the chat list renders it.
     */
    public static String mimeType(ChatMessage message) {
        // For example body type 2 gives "image/url", while types missing from the switch, such as
        // 6 or 402, give "default".
        int type = message.packetBuilder.getBodytype();
        switch (type) {
            case 0: return "text/markup";
            case 1: return "audio/amr";
            case 2: return "image/url";
            case 3: return "image/text";
            case 4: return "file/url";
            case 5: return "card/personal";
            case 7: return "video/mp4";
            case 8: return "text/location";
            case 14: return "text/notice";
            case 15: return "text/payment";
            case 16: return "text/hyperlink";
            case 17: return "text/emoticon";
            case 423: return "event/groupShare";
            // These thirteen group event codes share the "event/groupchat" renderer; 423 has its
            // own above.
            case 401: case 403: case 404: case 409: case 412: case 413: case 414:
            case 415: case 417: case 419: case 421: case 422: case 424:
                return "event/groupchat";
            default: return "default";
        }
    }

    public static boolean isGroupMessage(ChatMessage message) {
        // A message is a group message when its destination jid contains "#muc"; a null message
        // gives false.
        return message != null && message.packetBuilder.getDstid() != null
                && message.packetBuilder.getDstid().contains("#muc");
    }

    /**
     * Returns the same answer as isGroupMessage.
     */
    public static boolean prepare(ChatMessage message) {
        return isGroupMessage(message);
    }

    /**
     * Builds the packet for a new message and sends it. Media (voice, picture, video) is stored
     * first, then uploaded and sent from the save callback.
     */
    public static void send(MessageRecord record) {
        // Target is the first non-null of to, sessionId and receiver; receiver is cast to String,
        // so any other type throws ClassCastException.
        String to = record.to != null ? record.to : record.sessionId != null ? record.sessionId : (String) record.receiver;
        // contentType wins over mimeType when both are set.
        String mime = record.contentType != null ? record.contentType : record.mimeType;
        // params is never null below; a missing key reads as null.
        HashMap<String, String> params = record.params != null ? record.params : new HashMap<String, String>();
        ChatMessage message;
        boolean media = false;
        if ("audio/amr".equals(mime)) {
            PIMEMessage.BodyAUD.Builder body = PIMEMessage.BodyAUD.newBuilder();
            body.setFileurl(params.get("file_path"));
            // Voice needs a numeric duration: a missing or non-numeric value makes parseInt throw
            // NumberFormatException before any message is built.
            body.setTimelength(Integer.parseInt(params.get("duration")));
            message = BlockRequests.newMessage(to, 1, body.build().toByteString());
            media = true;
        } else if ("image/url".equals(mime)) {
            PIMEMessage.BodyIMG.Builder body = PIMEMessage.BodyIMG.newBuilder();
            // The local path goes into thumburl for now; upload later replaces it with the
            // uploaded thumbUrl.
            body.setThumburl(params.get("file_path"));
            if (params.containsKey("width"))
                body.setWidth(Integer.parseInt(params.get("width")));
            if (params.containsKey("height"))
                body.setHeight(Integer.parseInt(params.get("height")));
            message = BlockRequests.newMessage(to, 2, body.build().toByteString());
            media = true;
        } else if ("video/mp4".equals(mime)) {
            PIMEMessage.BodyVIDEO.Builder body = PIMEMessage.BodyVIDEO.newBuilder();
            body.setVideourl(params.get("file_path"));
            if (params.containsKey("duration"))
                body.setTimelength(Integer.parseInt(params.get("duration")));
            message = BlockRequests.newMessage(to, 7, body.build().toByteString());
            media = true;
        } else if ("card/personal".equals(mime)) {
            // A card record must carry a ContactCard in body, or the cast throws
            // ClassCastException.
            ContactCard card = (ContactCard) record.body;
            PIMEMessage.BodyVCARD.Builder body = PIMEMessage.BodyVCARD.newBuilder();
            body.setJid(card.getJid());
            body.setName(card.getName());
            message = BlockRequests.newMessage(to, 5, body.build().toByteString());
        } else {
            PIMEMessage.BodyTXT.Builder body = PIMEMessage.BodyTXT.newBuilder();
            body.setText(record.body != null ? String.valueOf(record.body) : record.text);
            if (params.containsKey("atIDs"))
                body.addAllAtIDs(Arrays.asList(params.get("atIDs").split(",")));
            message = BlockRequests.newMessage(to, 0, body.build().toByteString());
        }

        // Media shows in the chat at once with its local path, and sending waits for the save
        // callback and the upload.
        if (media) {
            store(message);
            // The path is taken from params now, since the callback runs later.
            final String path = params.get("file_path");
            AppSession.session.notificationManager.saveMultiMediaMessage(message, new BlockRequests.SaveCallback() {
                @Override
                public void block(ChatMessage saved) {
                    // Uploads the message handed back by the save callback, not the one built
                    // above.
                    upload(saved, path);
                }
            });
        } else {
            sendNew(message);
        }
    }

    /**
     * Stores a new message, shows it in its chat and sends it.
     */
    public static void sendNew(ChatMessage message) {
        // Stored and announced before sending, so the row exists when MessageSendCallback changes
        // its status.
        store(message);
        AppSession.session.notificationManager.sendMessage(message, new MessageSendCallback());
    }

    private static void store(ChatMessage message) {
        // Order: save to the database, make sure a conversation exists, post GroupChangedEvent,
        // then post MessageAdded, which MessageListFragment puts at the top of its conversation.
        DbManager.userDao.save(message);
        // As for a pushed message: the chat gets a conversation, and the chat list shows its row.
        ConversationManager.findOrCreate(message.conversationId);
        AccountHolder.getCurrent().post(new ChatEvents.GroupChangedEvent());
        ChatEvents.MessageAdded event = new ChatEvents.MessageAdded();
        event.message = message;
        AccountHolder.getCurrent().post(event);
    }

    /**
     * Uploads the media file, points the body at the stored file and sends the message; when the
     * upload fails the message is stored as failed.
     */
    private static void upload(final ChatMessage message, String path) {
        // A read error leaves data null, which the code below reports as a failed upload.
        byte[] data = null;
        try {
            data = FileUtils.readFileToByteArray(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
        OssUploader.UploadListener listener = new OssUploader.UploadListener() {
            @Override
            public void onUploaded(boolean success, String url, String thumbUrl) {
                if (!success) {
                    // On failure the message is stored as failed, and block(1, false, ...) sets
                    // the failed status again and posts the NameUpdate that redraws the row.
                    message.sendStatus = ChatMessage.SendStatus.IMEMessagePacketFailed;
                    DbManager.userDao.save(message);
                    new MessageSendCallback().block(1, false, message, message.packetBuilder.getBodytype());
                    return;
                }
                // getParsedBody returns a builder, so only the URL field changes and the rest of
                // the body is kept; pictures take thumbUrl, while voice and video take url.
                Object body = message.getParsedBody();
                if (body instanceof PIMEMessage.BodyAUD.Builder) {
                    message.packetBuilder.setBody(((PIMEMessage.BodyAUD.Builder) body).setFileurl(url).build().toByteString());
                } else if (body instanceof PIMEMessage.BodyIMG.Builder) {
                    message.packetBuilder.setBody(((PIMEMessage.BodyIMG.Builder) body).setThumburl(thumbUrl).build().toByteString());
                } else if (body instanceof PIMEMessage.BodyVIDEO.Builder) {
                    message.packetBuilder.setBody(((PIMEMessage.BodyVIDEO.Builder) body).setVideourl(url).build().toByteString());
                }
                AppSession.session.notificationManager.sendMessage(message, new MessageSendCallback());
            }
        };
        // A file that could not be read goes through the same failure path at once, without an
        // upload.
        if (data == null) {
            listener.onUploaded(false, null, null);
        } else {
            new OssUploader().upload(data, listener);
        }
    }

    /**
     * Sends the stored message with row id record.id again: the copy its chat shows, when the
     * chat holds it, so the chat shows how the resend ends.
     */
    public static void save(MessageRecord record) {
        // An unknown id does nothing.
        ChatMessage message = DbManager.userDao.findById(record.id);
        if (message != null) {
            Conversation conversation = new ConversationManager().findConversation(message.conversationId);
            // Uses the chat's own copy when the conversation holds it, so MessageSendCallback's
            // status changes reach the object the chat list draws.
            int index = conversation == null ? -1 : conversation.indexOfMessage(message);
            if (index > -1)
                message = conversation.getMessages().get(index);
            Object body = message.getParsedBody();
            String path = null;
            if (body instanceof PIMEMessage.BodyAUD.Builder) {
                path = ((PIMEMessage.BodyAUD.Builder) body).getFileurl();
            } else if (body instanceof PIMEMessage.BodyIMG.Builder) {
                path = ((PIMEMessage.BodyIMG.Builder) body).getThumburl();
            } else if (body instanceof PIMEMessage.BodyVIDEO.Builder) {
                path = ((PIMEMessage.BodyVIDEO.Builder) body).getVideourl();
            }
            // A media body whose URL is still an existing local file is uploaded first; text,
            // cards and bodies that already point elsewhere are sent again as they are.
            if (path != null && new File(path).isFile()) {
                upload(message, path);
                return;
            }
            AppSession.session.notificationManager.sendMessage(message, new MessageSendCallback());
        }
    }
}
