/*
 * Plain payload types for bus events. ConversationManager posts TitleUpdate, ClearEvent and
 * ConversationRefresh. The empty classes carry no data, so their type alone is the signal.
 */
package unnamed;

public class ChatEvents {

    /**
     * Pairs a send status, 0 until set, with the message it describes.
     */
    public static class SendState {
        public int status = 0;
        public ChatMessage message;
    }

    public static class TitleUpdate {
        public String title = "";
    }

    public static class MessageUpdate {
        public ChatMessage message;
    }

    public static class MessageAdded {
        public ChatMessage message;
    }


    public static class NameUpdate {
        public String name = "";
    }

    public static class AvatarUpdate {
        public String avatar = "";
    }

    public static class NoteUpdate {
        public String note = "";
    }

    public static class ConversationRefresh {
        public Conversation conversation;
    }

    public static class ReloadRequest {

    }

    public static class ClearEvent {
    }


    public static class RemoveEvent {

    }

    public static class SyncEvent {

    }

    public static class GroupChangedEvent {

    }

}
