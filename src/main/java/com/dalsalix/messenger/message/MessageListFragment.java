/*
 * Shows one chat's messages in a pull-to-refresh list that follows a shared Conversation, which
 * stores messages newest first. ListRouter holds the chat's jid and conversation: loadMessages
 * fills it from the database and then from the server, and loadOlder fetches an older page when
 * the list is pulled. Each change ends in showMessages, which rebuilds the rows on the main
 * thread, or in rebind, which only redraws them. The @Subscribe handlers choose between the two
 * for new messages, status and name updates, conversation refreshes, clears and removals. Each row
 * holds a sending spinner, a failed icon that asks the host activity to resend, and a content view
 * from the activity's MessageFragmentRouter.
 */
package com.dalsalix.messenger.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.message.frag.MessageFragmentRouter;
import com.dalsalix.messenger.ui.BaseFrag;
import com.dalsalix.messenger.widget.PullRefreshListView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppSession;
import unnamed.ChatEvents;
import unnamed.ChatMessage;
import unnamed.Conversation;
import unnamed.ConversationDao;
import unnamed.ConversationManager;

/**
 * The message list of a chat (in R.id.list). Rows are drawn by the activity's router: renderType 1
 * for received messages (left), 2 for sent ones (right). Rows are shown oldest first.
 */
public class MessageListFragment extends BaseFrag {

    /**
     * Implemented by the host activity; a row's failed icon calls it with the row's retryCount
     * value, the same value the adapter uses as row id, and the mime type.
     */
    public interface OnResendListener {
        void onResend(long messageId, String mimeType);
    }

    /**
     * Jids of the group members named in the shown group events.
     */
    public Set<String> jids = new HashSet<String>();

    /**
     * Public and final: callers set jid and conversation on it, and the event handlers read it.
     */
    public final ListRouter router = new ListRouter();

    /**
     * Bound to the main looper; view changes are posted through it because the loader callbacks
     * and loadOlder run off the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Changed only inside runnables posted to the main thread, so the adapter never reads a
     * half-built list.
     */
    private final List<ChatMessage> rows = new ArrayList<ChatMessage>();
    private PullRefreshListView listView;
    private MessageAdapter adapter;

    /**
     * The only argument is the autoPlay flag.
     */
    public static MessageListFragment newInstance(boolean autoPlay) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putBoolean("autoPlay", autoPlay);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the chat this list shows; its methods may be called from any thread.
     */
    public class ListRouter {
        /**
         * Chat target jid; loadMessages needs it when no conversation was set, and the event
         * handlers compare incoming events against it.
         */
        public String jid;
        public Conversation conversation;

        public void setConversation(Conversation conversation) {
            this.conversation = conversation;
        }

        /**
         * Shows the stored messages at once, then lets the conversation manager bring in newer
         * ones from the server.
         */
        public void loadMessages() {
            // With no conversation set, the chat's conversation is looked up by jid or created.
            if (conversation == null) {
                conversation = ConversationManager.findOrCreate(jid);
            }
            // Reads the latest 20 stored messages only into an empty conversation, so messages
            // already in memory are kept.
            if (conversation.getMessages().size() == 0) {
                conversation.setMessages(ConversationDao.queryMessages(jid, 20));
            }
            // Stored messages appear at once, before the server answers.
            showMessages();
            ConversationManager manager = new ConversationManager();
            manager.conversation = conversation;
            // The callback ignores its arguments and just redraws from the shared conversation the
            // manager was given.
            manager.loadMessages(new ConversationManager.PageCallback() {
                @Override
                public void onResult(boolean loadedMore, boolean loading, List<ChatMessage> messages) {
                    showMessages();
                }
            }, false);
        }

        /**
         * Without a conversation the pull spinner is stopped at once; otherwise rows are redrawn
         * and the spinner stopped whatever the result.
         */
        public void loadOlder() {
            if (conversation == null) {
                refreshComplete();
                return;
            }
            // The manager call runs on a new thread; the callback's work reaches the views through
            // handler posts.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ConversationManager manager = new ConversationManager();
                    manager.conversation = conversation;
                    manager.loadOlder(new ConversationManager.ListCallback() {
                        @Override
                        public void onResult(boolean success, List<ChatMessage> messages) {
                            showMessages();
                            refreshComplete();
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new PullRefreshListView(getActivity());
        listView.setDivider(null);
        // With normal transcript mode the list follows new rows only when it is already scrolled
        // to the bottom.
        listView.setTranscriptMode(PullRefreshListView.TRANSCRIPT_MODE_NORMAL);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                router.loadOlder();
            }
        });
        return listView;
    }

    public PullRefreshListView getRefreshListView() {
        return listView;
    }

    public void scrollToBottom() {
        if (listView != null) {
            // Called after each rebuild in showMessages; does nothing before onCreateView.
            listView.setSelection(listView.getCount() - 1);
        }
    }

    /**
     * Posted so the loadOlder thread can call it; listView is null before onCreateView.
     */
    private void refreshComplete() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listView != null)
                    listView.onRefreshComplete();
            }
        });
    }

    /**
     * Copies the conversation's messages (newest first) into the rows, oldest first, on the UI
     * thread.
     */
    private void showMessages() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Rebuilt from scratch each time: a conversation of [m3, m2, m1] gives rows [m1,
                // m2, m3].
                rows.clear();
                if (router.conversation != null) {
                    List<ChatMessage> messages = router.conversation.getMessages();
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        rows.add(messages.get(i));
                    }
                }
                // Before the view exists the rows are still filled, so the first getCount sees
                // them.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            }
        });
    }

    /**
     * Redraws existing rows without re-reading the conversation, for status or name changes.
     */
    private void rebind() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });
    }

    @Subscribe
    public void onMessageAdded(ChatEvents.MessageAdded event) {
        // Only messages whose conversationId equals this chat's jid are taken; index 0 keeps the
        // conversation newest first.
        if (router.conversation != null && event.message != null
                && router.jid != null && router.jid.equals(event.message.conversationId)) {
            router.conversation.getMessages().add(0, event.message);
            showMessages();
        }
    }

    @Subscribe
    public void onNameUpdate(ChatEvents.NameUpdate event) {
        // MessageSendCallback posts a NameUpdate carrying the destination jid after each status
        // change, so this redraws the spinners and failed icons.
        if (router.jid != null && router.jid.equals(event.name)) {
            rebind();
        }
    }

    /**
     * Matched by the chat's jid: a sync may have rebuilt the session's conversations, and the chat
     * then takes the refreshed one.
     */
    @Subscribe
    public void onConversationRefresh(ChatEvents.ConversationRefresh event) {
        if (event.conversation != null && event.conversation.builder.getOtherid().equals(router.jid)) {
            router.conversation = event.conversation;
            showMessages();
        }
    }

    @Subscribe
    public void onReload(ChatEvents.ReloadRequest event) {
        showMessages();
    }

    @Subscribe
    public void onClear(ChatEvents.ClearEvent event) {
        rebind();
    }

    /**
     * Removal rebuilds the rows from the conversation, whereas onClear only redraws the current
     * ones.
     */
    @Subscribe
    public void onRemove(ChatEvents.RemoveEvent event) {
        showMessages();
    }

    /**
     * Only an IMEConversationDetailController host supplies a router; with any other host each row
     * gets an empty placeholder content view.
     */
    private MessageFragmentRouter messageRouter() {
        if (getActivity() instanceof com.dalsalix.messenger.ui.conversation.IMEConversationDetailController) {
            return ((com.dalsalix.messenger.ui.conversation.IMEConversationDetailController) getActivity()).router;
        }
        return null;
    }

    private static boolean isOutgoing(ChatMessage message) {
        // A message counts as sent when its source jid is the current user's jid; a null current
        // jid makes every message count as received.
        String me = AppSession.session.currentUser.userBuilder.getJid();
        return me != null && me.equals(message.packetBuilder.getSrcid());
    }

    private class MessageAdapter extends BaseAdapter {
        /**
         * View-type keys in the order first seen; a key's index is its view type.
         */
        private final List<String> types = new ArrayList<String>();

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the message's retryCount as the row id.
            return rows.get(position).retryCount;
        }

        @Override
        public int getViewTypeCount() {
            // Fixed count; getItemViewType reduces every index modulo 64 so its result stays below
            // it.
            return 64;
        }

        /**
         * One view type per mime type and side, so rows are reused only for the same renderer.
         */
        @Override
        public int getItemViewType(int position) {
            ChatMessage message = rows.get(position);
            // Key is mime type plus side, e.g. "image/url:2" for a sent picture and "image/url:1"
            // for a received one.
            String key = MessageSender.mimeType(message) + (isOutgoing(message) ? ":2" : ":1");
            if (!types.contains(key))
                types.add(key);
            return types.indexOf(key) % 64;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ChatMessage message = rows.get(position);
            final String mimeType = MessageSender.mimeType(message);
            int renderType = isOutgoing(message) ? 2 : 1;
            MessageFragmentRouter messageRouter = messageRouter();
            // A recycled row was built below with children spinner, icon and content in that
            // order; matching view types mean its content came from the same renderer.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getActivity());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                // The content view is created once per row through the router and rebound on every
                // call below.
                View content = messageRouter == null ? null : messageRouter.createItemView(mimeType, message, renderType);
                if (content == null)
                    content = new View(getActivity());
                ProgressBar sending = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleSmall);
                ImageView failed = new ImageView(getActivity());
                failed.setImageResource(android.R.drawable.stat_notify_error);
                row.addView(sending);
                row.addView(failed);
                row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            View sending = row.getChildAt(0);
            View failed = row.getChildAt(1);
            View content = row.getChildAt(2);
            // The row is tagged with the message's retryCount under R.id.row_id.
            row.setTag(R.id.row_id, Long.valueOf(message.retryCount));
            if (messageRouter != null)
                messageRouter.bindItemView(mimeType, content, message, renderType);
            // Voice rows show their own sending and failed tips.
            boolean ownTips = renderType != 2 || "audio/amr".equals(mimeType);
            // Received rows also keep both tips hidden; a sent row shows the spinner while
            // sending, the icon after a failure, and neither otherwise.
            sending.setVisibility(!ownTips && message.sendStatus == ChatMessage.SendStatus.IMEMessagePacketSending ? View.VISIBLE : View.GONE);
            failed.setVisibility(!ownTips && message.sendStatus == ChatMessage.SendStatus.IMEMessagePacketFailed ? View.VISIBLE : View.GONE);
            // Replaced on every bind so the icon resends the message this row now shows.
            failed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof OnResendListener) {
                        ((OnResendListener) getActivity()).onResend(message.retryCount, mimeType);
                    }
                }
            });
            return row;
        }
    }
}
