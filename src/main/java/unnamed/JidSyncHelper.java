/*
 * Rebuilds a conversation list holder from stored conversations. Ids already in the holder keep
 * their order, and new other-party ids are appended once each. Every kept conversation gets its
 * stored messages and a fresh unread count. Callbacks run at once on the calling thread.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class JidSyncHelper {
    public interface Callback {
        void onComplete();
    }
    /**
     * Rebuilds the jid list and the conversation list of the holder from the stored conversations.
     */
    public void syncJids(ConversationListHolder state, String myJid) {
        List<Conversation> allConversations = ConversationQuery.loadConversations(myJid);
        List<String> confirmedJids = state.builder.getJidsList();

        // A copy is needed because a protobuf builder's list getter returns an unmodifiable view,
        // and the builder's list is cleared below.
        List<String> jids = new ArrayList<>(confirmedJids);
        List<Conversation> confirmedConversations = new ArrayList<>();
        for (Conversation conv : allConversations) {
            // Conversations without an other id are left out of both the id list and the new
            // conversation list.
            if (!TextUtils.isEmpty(conv.builder.getOtherid())) {
                if (!jids.contains(conv.builder.getOtherid()))
                    jids.add(conv.builder.getOtherid());
                List<ChatMessage> oldMessages = ConversationDao.loadMessages(conv.builder.getOtherid());
                // A null load keeps whatever messages the conversation already had.
                if (oldMessages != null)
                    conv.setMessages(oldMessages);
                conv.refreshUnreadCount();
                confirmedConversations.add(conv);
            }
        }
        state.builder.clearJids();
        state.builder.addAllJids(jids);
        runWithEmptyCallback();
        state.setConversations(confirmedConversations);
        // loaded is set only after the new list is in place.
        state.loaded = true;
    }

    public void runWithEmptyCallback() {
        runCallback(new Callback() {
            @Override
            public void onComplete() {

            }
        });
    }
    public void runWithEmptyCallbackAlt() {
        runCallbackSafely(new Callback() {
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs onComplete directly; a null callback throws NullPointerException.
     */
    public void runCallback(Callback callback) {
        callback.onComplete();
    }
    public void runCallbackSafely(Callback callback) {
        callback.onComplete();
    }
}
