/*
 * Manages one chat conversation's in-memory message list against local storage and the server.
 * Loading starts at loadMessages, which goes through loadHistory or refresh into fetchWindow.
 * fetchWindow and loadOlder read a window of server ids locally, ask the server for ids not
 * stored, re-read storage, and hand the result on through sortAndFill or appendMessages. The head
 * and tail server ids of the loaded list decide each window. Static helpers create, find and open
 * conversations in the session list. Results arrive through callbacks, and changes are posted as
 * ChatEvents on the current bus.
 */
package unnamed;

import android.content.Context;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEConversation;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConversationManager {

    /**
     * Every instance method works on this conversation; openConversation replaces it with the
     * matching entry from the session list.
     */
    public Conversation conversation = new Conversation();

    /**
     * The row is inserted first and then updated with display 1, so the stored copy ends shown.
     * syncDisplay then sends the same value to the server. findRoomConfig must return non-null and
     * the current user's address must be set.
     */
    public static Conversation createConversation(String otherId) {
        Conversation conversation = new Conversation();
        conversation.builder.setOwnerid (AppSession.session.currentUser.userBuilder.getJid());
        conversation.builder.setOtherid (otherId);
        // cts is the creation time in milliseconds; fixedtop takes the room config's mode and
        // muted takes its result.
        conversation.builder.setCts(System.currentTimeMillis());
        SelectionState selectionState = DbManager.vcardDao.findRoomConfig(otherId);
        conversation.builder.setFixedtop(selectionState.mode);
        conversation.builder.setMuted(selectionState.result);
        DbManager.messageDao.insert(conversation);
        conversation.builder.setDisplay(1);
        DbManager.messageDao.update(conversation);

        syncDisplay(1, otherId);
        return conversation;
    }

    /**
     * The session's conversation with otherId; one is created, and put at the head of the
     * session's list, when there is none yet.
     */
    public static Conversation findOrCreate(String otherId) {
        // A fresh manager is enough here because findConversation reads only the session list, not
        // instance state.
        Conversation conversation = new ConversationManager().findConversation(otherId);
        if (conversation == null) {
            conversation = createConversation(otherId);
            List<Conversation> conversations = AppSession.session.getSession().conversationList.conversations;
            // While the session list is not loaded, the new conversation is still stored and
            // synced but not listed.
            if (conversations != null) {
                conversations.add(0, conversation);
            }
        }
        return conversation;
    }

    /**
     * Stores a non-ephemeral message under this conversation, restamps and saves the conversation,
     * posts a TitleUpdate carrying the other id, then lets loadBefore fill any gap between the
     * message's server id and the head of the list. Ephemeral messages change nothing. A bus must
     * already be installed through AccountHolder.setCurrent, because getCurrent is used without a
     * null check.
     */
    public void addMessage(ChatMessage message) {
        if(!message.packetBuilder.getEphemeral()) {
            message.conversationId = this.conversation.builder.getOtherid();
            message.timestamp = System.currentTimeMillis();
            DbManager.userDao.save(message);
            this.conversation.serverTime = System.currentTimeMillis();
            // Sort time is the message's cts, falling back to srccts when cts is 0; for example,
            // cts 0 and srccts 1700 give 1700.
            this.conversation.sortTime = message.packetBuilder.getCts() != 0 ? message.packetBuilder.getCts(): message.packetBuilder.getSrccts();
            this.conversation.lastPacketTime = System.currentTimeMillis();
            this.conversation.builder.setUts(message.packetBuilder.getCts());
            DbManager.messageDao.update(conversation);
            this.conversation.refreshUnreadCount();
            ChatEvents.TitleUpdate event = new ChatEvents.TitleUpdate();
            event.title = this.conversation.builder.getOtherid();
            AccountHolder.getCurrent().post(event);
            // Example: with head id 50, a new id 53 gives a delta of 3, so the window above 50 up
            // to 53 is loaded and prepended. A new id 80 gives 30, which is above 20, so the list
            // is cleared and reloaded.
            loadBefore(null, message.packetBuilder.getServerid());
        }
    }

    /**
     * Returns true only when the message is found in the loaded list and removed; a null or absent
     * message gives false.
     */
    public boolean removeMessage(ChatMessage message) {
        if(message == null) {
            return false;
        }
        int index = this.conversation.indexOfMessage(message);
        if(index > -1 && index < this.conversation.getMessages().size()) {
            this.conversation.getMessages().remove(index);
            return true;
        }

        return false;
    }

    public void clearMessages() {
        if(this.conversation.getMessages() != null) {
            this.conversation.getMessages().clear();
        }
    }

    /**
     * fetchWindow reports loading as false with null messages when it has nothing to load; the
     * other paths pass true with a page to show.
     */
    public interface PageCallback {
        void onResult(boolean loadedMore, boolean loading, List<ChatMessage> messages);
    }

    public interface ListCallback {
        void onResult(boolean success, List<ChatMessage> messages);
    }

    /**
     * Requests exactly the server ids missing between the tail and the head of the loaded list. It
     * falls back to loadMessages when no message has an id, when the head id does not exceed the
     * tail id, or when nothing is missing.
     */
    public void fetchMissing(final PageCallback callback) {
        long start = this.getFirstServerId();
        long end = this.getLastServerId();

        // end is Long.MAX_VALUE and start is 0 when no loaded message has a server id.
        if(end == Long.MAX_VALUE || start <= 0 || start <= end) {
            this.loadMessages(callback, false);
        } else {
            final List<Long> fetchingRange = new ArrayList<Long>();
            // Example: head 105 and tail 100 give 6 slots. Loaded ids 105, 103 and 100 mark slots
            // 5, 3 and 0, so 101, 102 and 104 are requested.
            int totalSize = (int) (start - end + 1);
            int holes[] = new int[totalSize];
            for(int i = 0; i < this.conversation.getMessages().size(); i++) {
                ChatMessage message = this.conversation.getMessages().get(i);
                int currentServerId = (int) message.packetBuilder.getServerid();
                if (currentServerId > 0 && currentServerId <= start) {
                    int index = currentServerId - (int) end;
                    if (index >= 0 && index < totalSize) {
                        holes[index] = 1;
                    }
                }
            }

            for (int i = 0; i < holes.length; i++) {
                if (holes[i] == 0)
                    fetchingRange.add((long) (end + i));
            }

            if(fetchingRange.size() == 0) {
                loadMessages(callback, false);
            }  else {
                PIMEMessage.SynPacketReq.Builder builder  = PIMEMessage.SynPacketReq.newBuilder();
                builder.setReqbase(AppSession.newRequestBuilder());
                builder.setOtherjid(this.conversation.builder.getOtherid());
                builder.addAllServerids(fetchingRange);
                MessageDispatcher2.dispatchSynPacket(new MessageDispatcher2.Channel() {

                }, builder, this.conversation);
            }
        }
    }

    /**
     * Asks the server for this conversation's packets from startPos to endPos and passes the
     * dispatcher's ok flag and list straight to callback; nothing local changes here.
     */
    public void fetchRange(long startPos, long endPos, ListCallback callback) {
        PIMEMessage.GetPacketReq.Builder builder = PIMEMessage.GetPacketReq.newBuilder();
        builder.setReqbase(AppSession.newRequestBuilder());
        builder.setOtherjid(this.conversation.builder.getOtherid());
        builder.setStartid(startPos);
        builder.setEndid(endPos);
        MessageDispatcher2.dispatchGetPacket(new MessageDispatcher2.PacketChannel() {
            public void onPackets(boolean ok, List<ChatMessage> messages) {
                callback.onResult(ok, messages);
            }
        }, builder, this.conversation);
    }


    /**
     * With Long.MAX_VALUE as the end, the request is open above posStart. On success, the first
     * returned message becomes lastMessage, the times are restamped, the sort time is re-read from
     * storage and the row is saved, all before callback sees true. On failure only callback runs.
     */
    public void fetchFrom(long posStart, ListCallback callback) {
        fetchRange(posStart, Long.MAX_VALUE, new ListCallback() {
            public void onResult(boolean success, List<ChatMessage> result) {
                if(success) {
                    if (result != null && result.size() > 0) {
                        ChatMessage message = result.get(0);
                        conversation.lastMessage = message;
                    }

                    conversation.serverTime = System.currentTimeMillis();
                    conversation.sortTime = ConversationDao.querySortTime(conversation.builder.getOtherid());
                    conversation.lastPacketTime = System.currentTimeMillis();
                    DbManager.messageDao.update(conversation);
                    callback.onResult(true, result);
                } else {
                    callback.onResult(false, result);
                }
            }
        });
    }

    /**
     * Chooses where fetchFrom starts. With useDefaultPosition it uses the stored start id;
     * otherwise the head message's server id, or -1 when the list is empty.
     */
    public void loadHistory(boolean useDefaultPosition, ListCallback callback) {
        if(useDefaultPosition) {
            ConversationDao.queryStartId(this.conversation.builder.getOtherid(), new ConversationDao.LongCallback() {
                @Override
                public void onStartId(long startId) {
                    fetchFrom(startId, callback);
                }
            });
        } else {
            fetchFrom(this.conversation.getMessages() == null || this.conversation.getMessages().size() <= 0 ? -1 : this.conversation.getMessages().get(0).packetBuilder.getServerid(), callback);
        }
    }

    /**
     * Loads up to 20 ids below the tail-most loaded server id. It reads them from storage, fetches
     * gaps from the server, appends the results at the tail and reports through callback. Example:
     * tail id 101 gives end 100 and start 80, so ids 100 down to 81 are checked.
     */
    public void loadOlder(final ListCallback callback) {
        long end = Long.MAX_VALUE;
        if(this.conversation.getMessages() != null && this.conversation.getMessages().size() > 0) {
            // Scans from the tail and skips messages whose server id is 0 or less.
            for(int i = this.conversation.getMessages().size() - 1; i >= 0; i--) {
                ChatMessage message = this.conversation.getMessages().get(i);
                if(message.packetBuilder.getServerid() > 0) {
                    end = message.packetBuilder.getServerid() - 1;
                    break;
                }
            }
        }

        long start = 0;
        // With nothing loaded, end stays Long.MAX_VALUE and start stays 0; an end of 20 or less
        // also keeps start at 0.
        if(end != Long.MAX_VALUE && end - 20 > 0) {
            start = end - 20;
        }

        final long finalStart = start;
        final long finalEnd = end;
        final long finalEnd1 = end;
        ConversationDao.WindowCallback callback1 = new ConversationDao.WindowCallback() {
            @Override
            public void onWindow(boolean success, List<ChatMessage> result, List<Long> exists) {
                if (result == null || result.size() == 0) {
                    // Nothing is stored locally for the range, so the whole range comes from the
                    // server through fetchRangeAndStore.
                    fetchRangeAndStore(finalStart, finalEnd, callback);
                } else {
                    int j = 0;
                    List<Long> fixedRange = new ArrayList<Long>();
                    // collect the server ids of the range that are not stored locally
                    for (long i = finalEnd1; finalEnd1 != Long.MAX_VALUE && i > finalStart; ) {

                        // exists holds the locally stored ids. A match advances j; a stored id
                        // below i, or running past the end of exists, marks i as missing. The
                        // outer walk is skipped entirely when end is Long.MAX_VALUE.
                        while (true) {
                            if (j <= exists.size() - 1 && exists.size() != 0) {
                                long id = exists.get(j).intValue();
                                if (id == i) {
                                    //skip
                                    j++;
                                } else if (id < i) {
                                    //hole found
                                    fixedRange.add(i);
                                } else if (j < exists.size()) {
                                    continue;
                                }
                            } else {
                                fixedRange.add(i);
                            }
                            break;
                        }

                        i--;
                    }
                    if (fixedRange.size() > 0) {
                        PIMEMessage.SynPacketReq.Builder builder = PIMEMessage.SynPacketReq.newBuilder();
                        builder.setReqbase(AppSession.newRequestBuilder());
                        builder.setOtherjid(conversation.builder.getOtherid());
                        builder.addAllServerids(fixedRange);
                        // After the sync the range is re-read from storage, so the appended list
                        // and the callback reflect what was stored; ok comes from the sync, not
                        // from the read.
                        MessageDispatcher2.dispatchSynPacket(new MessageDispatcher2.PacketChannel() {
                            public void onPackets(boolean ok, List<ChatMessage> messages) {
                                ConversationDao.queryRange(conversation.builder.getOtherid(), finalStart, finalEnd, new ConversationDao.WindowCallback() {
                                    public void onWindow(boolean success, List<ChatMessage> stored, List<Long> ids) {
                                        appendMessages(stored);
                                        callback.onResult(ok, stored);
                                    }
                                });
                            }
                        }, builder, conversation);
                    } else {
                        // No gaps were found, so the local result is used as it is.
                        appendMessages(result);
                        callback.onResult(true, result);
                    }
                }
            }
        };

        ConversationDao.queryRange(this.conversation.builder.getOtherid(), start, end, callback1);

    }

    /**
     * Does the same bookkeeping as fetchFrom but over a closed range, and it also appends the
     * results at the tail before lastMessage is set.
     */
    private void fetchRangeAndStore(long finalStart, long finalEnd, ListCallback callback) {
        fetchRange(finalStart, finalEnd, new ListCallback() {
            public void onResult(boolean success, List<ChatMessage> result) {
                if(success) {
                    if (result != null && result.size() > 0) {
                        appendMessages(result);
                        ChatMessage message = result.get(0);
                        conversation.lastMessage = message;
                    }

                    conversation.serverTime = System.currentTimeMillis();
                    conversation.sortTime = ConversationDao.querySortTime(conversation.builder.getOtherid());
                    conversation.lastPacketTime = System.currentTimeMillis();
                    DbManager.messageDao.update(conversation);
                    callback.onResult(true, result);
                } else {
                    callback.onResult(false, result);
                }
            }
        });
    }

    /**
     * Entry point for showing the conversation. A serverTime of 0 or less means no load has
     * stamped this conversation yet. In that case the stored start position is fetched first, then
     * refresh builds the page from local data with onlyLoadLocal true.
     */
    public void loadMessages(final PageCallback callback, boolean onlyLoadLocal) {
        if(this.conversation.serverTime <= 0) {
            // The history callback's success flag and result are not read; refresh runs either
            // way.
            this.loadHistory(true, new ListCallback() {
                @Override
                public void onResult(boolean success, List<ChatMessage> result) {
                    PageCallback callback1 = new PageCallback() {
                        @Override
                        public void onResult(boolean loadedMore, boolean loading, List<ChatMessage> messages) {
                            // Each loaded page is appended, then ClearEvent and
                            // ConversationRefresh are posted in that order.
                            if (loading) {
                                appendMessages(messages);
                                AccountHolder.getCurrent().post(new ChatEvents.ClearEvent());
                                ChatEvents.ConversationRefresh event = new ChatEvents.ConversationRefresh();
                                event.conversation = conversation;
                                AccountHolder.getCurrent().post(event);
                            }
                            if (callback != null) {
                                callback.onResult(loadedMore, loading, messages);
                            }
                        }
                    };

                    refresh(callback1, true);
                }
            });
        } else {
            // muted acts here as a once-only flag. The first call flips it to true and, if
            // messages are already in memory, reports them without refreshing.
            if (!this.conversation.muted) {
                this.conversation.muted = true;
                if(conversation.getMessages().size() > 0) {

                    if (callback != null) {
                        callback.onResult(false, true, conversation.getMessages());
                    }
                    return;
                }
            }
            this.refresh(new PageCallback() {
                @Override
                public void onResult(boolean loadedMore, boolean loading, List<ChatMessage> messages) {
                    if(loading) {
                        appendMessages(messages);
                        AccountHolder.getCurrent().post(new ChatEvents.ClearEvent());
                        ChatEvents.ConversationRefresh event = new ChatEvents.ConversationRefresh();
                        event.conversation = conversation;
                        AccountHolder.getCurrent().post(event);
                    }
                    if (callback != null) {
                        callback.onResult(loadedMore, loading, messages);
                    }
                }
            }, onlyLoadLocal);
        }
    }

    /**
     * Walks the input backward, inserting at index 0, so the input order is kept at the head: a,
     * b, c ahead of x gives a, b, c, x. The loaded list must not be null.
     */
    public void prependMessages(List<ChatMessage> messages) {
        if(messages != null) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                ChatMessage message = messages.get(i);
                this.conversation.getMessages().add(0, message);
            }
        }
    }


    /**
     * Adds the messages at the tail in input order; a null list is ignored.
     */
    public void appendMessages(List<ChatMessage> messages) {
        if(messages != null) {
            for (ChatMessage message : messages) {
                this.conversation.getMessages().add(message);
            }
        }
    }

    /**
     * Refresh the conversation to contain the latest messages.
     */
    public void refresh(final PageCallback callback, final boolean onlyLoadLocal) {
        // Long.MAX_VALUE here means no loaded message has a server id, so loading starts from
        // storage. It takes the id from queryMaxServerId and that message's time, puts every
        // stored message from that time onward at the head, then fetches the 20-id window below
        // that id.
        long end = this.getLastServerId();
        if(end == Long.MAX_VALUE) {
            long start = ConversationDao.queryMaxServerId(this.conversation.builder.getOtherid());
            ChatMessage message = DbManager.userDao.find(this.conversation.builder.getOtherid(), start);
            // If no stored message matches start, finalStart stays 0 and the time query begins at
            // 0.
            long finalStart = 0;
            if (message != null) {
                finalStart = message.packetBuilder.getCts() == 0 ? message.packetBuilder.getSrccts() : message.packetBuilder.getCts();
            }
            List<ChatMessage> messages = ConversationDao.queryByTime(this.conversation.builder.getOtherid(), finalStart, Long.MAX_VALUE);
            if(messages != null && messages.size() > 0) {
                this.prependMessages(messages);
            }

            this.fetchWindow(callback, start, 0, true);
        } else {
            if (onlyLoadLocal) {
                // Local-only case: the window starts one below the tail id. For example, tail 100
                // gives a start of 99 and an end of 79, so ids 99 down to 80 are covered.
                this.fetchWindow(callback, end - 1, 0, onlyLoadLocal);
            } else {
                // start equals end, so the hole walk is empty and no sync request is sent; only
                // the local query runs.
                fetchWindow(callback, end, end, false);
            }
        }
    }

    /**
     * Fills the gap between startId and the head's server id. A gap above 20 clears the list and
     * reloads local data. A gap of 1 to 20 loads that window and prepends it. A gap of 0 or less
     * does nothing, and callback is not called. With nothing loaded the head id is 0, so the delta
     * equals startId. callback may be null.
     */
    public void loadBefore(final PageCallback callback, long startId) {
        long end = this.getFirstServerId();
        long delta = startId - end;
        if (delta > 20) {
            this.clearMessages();
            this.loadMessages(callback, true);
        } else if (delta > 0) {
            this.fetchWindow(new PageCallback() {
                @Override
                public void onResult(boolean loadLocal, boolean loading, List<ChatMessage> messages) {
                    if (loading) {
                        prependMessages(messages);
                        AccountHolder.getCurrent().post(new ChatEvents.ClearEvent());

                        ChatEvents.ConversationRefresh event = new ChatEvents.ConversationRefresh();
                        event.conversation = conversation;
                        AccountHolder.getCurrent().post(event);
                    }
                    if (callback != null) {
                        callback.onResult(loadLocal, loading, messages);
                    }
                }
            }, startId, end, false);
        }

    }

    /**
     * Loads server ids from start down to just above end. It reads them from storage, asks the
     * server for ids not stored, re-reads after the sync, and hands the window to sortAndFill. A
     * start of 0 reports false, false and null at once, so callback must not be null then.
     */
    public void fetchWindow(final PageCallback callback, final long start, long end, final boolean fromStart) {

        if (start == 0) {
            callback.onResult(false, false, null);
            return;
        }

        if (fromStart) {
            // fromStart ignores the end passed in and uses a 20-id window: start 100 gives end 80,
            // covering ids 100 down to 81.
            end = start - 20;
        }

        // Clamped so the window never reaches below id 1.
        if (end <= 0) {
            end = 0;
        }

        final long finalEnd2 = end;

        ConversationDao.WindowCallback callback1 = new ConversationDao.WindowCallback() {
            @Override
            public void onWindow(boolean success, List<ChatMessage> result, List<Long> exists) {
                int j = 0;
                List<Long> fixedRange = new ArrayList<Long>();
                // collect the server ids of the window that are not stored locally
                for(long i = start; i > finalEnd2; ) {

                    // Same hole rule as in loadOlder: a match advances j, and a stored id below i,
                    // or an exhausted exists, marks i as missing.
                    while (true) {
                        if (j <= exists.size() - 1 && exists.size() != 0) {
                            long id = exists.get(j).intValue();
                            if (id == i) {
                                //skip
                                j++;
                            } else if (id < i) {
                                //hole found
                                fixedRange.add(i);
                            } else if(j < exists.size()) {
                                continue;
                            }
                        } else {
                            fixedRange.add(i);
                        }
                        break;
                    }

                    i--;
                }
                if(fixedRange.size() > 0) {
                    PIMEMessage.SynPacketReq.Builder builder = PIMEMessage.SynPacketReq.newBuilder();
                    builder.setReqbase(AppSession.newRequestBuilder());
                    builder.setOtherjid(conversation.builder.getOtherid());
                    builder.addAllServerids(fixedRange);
                    MessageDispatcher2.dispatchSynPacket(new MessageDispatcher2.PacketChannel() {
                        public void onPackets(boolean ok, List<ChatMessage> messages) {
                            // Re-reads the window after the sync so newly stored packets are
                            // included; ok comes from the sync.
                            ConversationDao.queryWindow(conversation.builder.getOtherid(), finalEnd2, start, new ConversationDao.WindowCallback() {
                                public void onWindow(boolean success, List<ChatMessage> stored, List<Long> ids) {
                                    sortAndFill(ok, true, stored, callback);
                                }
                            });
                        }
                    }, builder, conversation);
                } else {
                    sortAndFill(success, true, result, callback);
                }
            }
        };
        ConversationDao.queryWindow(this.conversation.builder.getOtherid(), end, start, callback1);

    }

    /**
     * With two or more messages, asks storage for messages whose time lies between the last and
     * first entries but that the window lacks. Any found are removed from the loaded list, merged
     * into the window and sorted before callback sees them. Fewer than two messages, or no extras,
     * pass through unchanged. callback always receives true for loading, whatever the loading
     * argument.
     */
    public void sortAndFill(final boolean success, final boolean loading, final List<ChatMessage> messages, final PageCallback callback) {
        if(messages != null && messages.size() > 1) {
            final ChatMessage maxMessage = messages.get(0);
            ChatMessage minMessage = messages.get(messages.size() - 1);

            ConversationDao.MissingCallback callback1 = new ConversationDao.MissingCallback() {
                @Override
                public void onMissing(List<ChatMessage> list) {
                    if(list == null || list.size() == 0) {
                        if (callback != null) {
                            callback.onResult(success, true, messages);
                        }
                    } else {
                        for (ChatMessage message : list) {
                            // Removing these first keeps them from appearing twice in memory once
                            // the caller adds the merged list.
                            removeMessage(message);
                        }

                        List<ChatMessage> fullList = new ArrayList<ChatMessage>();
                        fullList.addAll(messages);
                        fullList.addAll(list);

                        // Time is cts, or srccts when cts is 0, and larger times sort first. For
                        // example, times 300 and 100 plus an extra at 200 end up as 300, 200, 100.
                        Collections.sort(fullList, new Comparator<ChatMessage>() {

                            @Override
                            public int compare(ChatMessage lhs, ChatMessage rhs) {
                                long val1 = lhs.packetBuilder.getCts() == 0 ? lhs.packetBuilder.getSrccts() : lhs.packetBuilder.getCts();
                                long val2 = rhs.packetBuilder.getCts() == 0 ? rhs.packetBuilder.getSrccts(): rhs.packetBuilder.getCts();
                                if(val1 > val2) {
                                    return -1;
                                } else if(val1 == val2) {
                                    return 0;
                                } else {
                                    return 1;
                                }
                            }
                        });



                        if (callback != null) {
                            callback.onResult(success, true, fullList);
                        }
                    }
                }
            };

            String otherId = this.conversation.builder.getOtherid();
            // The last entry gives startTime and the first gives endTime.
            long startTime = minMessage.packetBuilder.getCts() == 0 ? minMessage.packetBuilder.getSrccts() : minMessage.packetBuilder.getCts();
            long endTime =  maxMessage.packetBuilder.getCts() == 0 ? maxMessage.packetBuilder.getSrccts() : maxMessage.packetBuilder.getCts();
            ConversationDao.queryMissing(otherId, startTime, endTime, callback1);
        } else {
            if (callback != null) {
                callback.onResult(success, true, messages);
            }
        }

    }

    /**
     * Returns the server id of the tail-most message that has one above 0. Long.MAX_VALUE means
     * none does, which refresh and fetchMissing treat as nothing loaded.
     */
    public long getLastServerId() {
        if(this.conversation.getMessages() != null && this.conversation.getMessages().size() > 0) {
            for(int i = this.conversation.getMessages().size() - 1; i >= 0; i--) {
                ChatMessage message = this.conversation.getMessages().get(i);
                if(message.packetBuilder.getServerid() > 0) {
                    return message.packetBuilder.getServerid();
                }
            }
        }

        return Long.MAX_VALUE;
    }

    /**
     * Returns the head-most server id above 0, or 0 when none exists; loadBefore relies on that 0
     * for an empty list.
     */
    public long getFirstServerId() {
        if(this.conversation.getMessages() != null && this.conversation.getMessages().size() > 0) {

            for(int i = 0; i < this.conversation.getMessages().size(); i++ ) {
                ChatMessage message = this.conversation.getMessages().get(i);
                if(message.packetBuilder.getServerid() > 0) {
                    return message.packetBuilder.getServerid();
                }
            }

        }

        return 0;
    }

    /**
     * Reads the stored read-max id for this conversation and the current user. Only a higher value
     * is adopted: the unread count is zeroed, the row is saved and, once saving is done, the value
     * is sent to the server. Nothing happens while the user's jid is unknown.
     */
    public void syncReadState() {
        ConversationDao.ReadStateCallback callback = new ConversationDao.ReadStateCallback() {
            @Override
            public void onReadMaxId(long max) {
                if (max > conversation.builder.getReadmaxid()) {
                    conversation.builder.setReadmaxid(max);
                    conversation.unreadCount = 0;
                    ConversationQuery.Done  finishCall = new ConversationQuery.Done() {
                        public void onDone() {
                            syncReadMaxId();
                        }
                    };

                    DbManager.messageDao.updateThen(conversation, finishCall);
                }
            }
        };

        if(AppSession.session.currentUser.userBuilder != null && AppSession.session.currentUser.userBuilder.getJid() != null) {
            String jid = this.conversation.builder.getOtherid();
            ConversationDao.queryReadMaxId(jid, AppSession.session.currentUser.userBuilder.getJid(), callback);
        }
    }

    /**
     * Sends the display value for otherId to the server; createConversation and openConversation
     * both send 1.
     */
    public static void syncDisplay(int display, String otherId) {
        PIMEConversation.UpdateConReq.Builder builder = PIMEConversation.UpdateConReq.newBuilder();
        builder.setOtherid(otherId);
        builder.setKey(PIMEConversation.EConversationKey.EConDisplay);
        builder.setIval(display);
        builder.setReqbase(AppSession.newRequestBuilder());
        DebugLog.logError("syncConversationDisplay start");
        MessageDispatcher2.dispatchUpdateCon(new MessageDispatcher2.Channel() {

        }, builder.build());
    }

    /**
     * Sends the read-max id currently held in the builder; syncReadState calls it after saving a
     * higher value.
     */
    public void syncReadMaxId() {
        PIMEConversation.ReadConReq.Builder builder = PIMEConversation.ReadConReq.newBuilder();
        builder.setReqbase(AppSession.newRequestBuilder());
        builder.setOtherid(this.conversation.builder.getOtherid());
        builder.setReadmaxid(this.conversation.builder.getReadmaxid ());
        DebugLog.logError ("readmaxid" + this.conversation.builder.getReadmaxid());
        MessageDispatcher2.dispatchReadCon(new MessageDispatcher2.Channel() {

        }, builder.build());
    }

    /**
     * Linear search that returns the first match, or null (also while the list is not loaded).
     */
    public Conversation findConversation(String otherId) {
        List<Conversation> conversations = AppSession.session.getSession().conversationList.conversations;
        if (conversations == null) {
            return null;
        }
        for(Conversation conversation: conversations) {
            if(conversation.builder.getOtherid().equals(otherId)) {
                return conversation;
            }
        }

        return null;
    }

    /**
     * Makes the session's conversation with otherDex current. A hidden one, with display 0, is
     * shown, synced to the server on a new thread, saved and announced. Unread is then zeroed and
     * read state synced. Returns null when nothing matches or anything throws, including a null
     * session list.
     */
    public Conversation openConversation(final Context context, final String otherDex) {
        try {

            for (final Conversation conversation : AppSession.session.getSession().conversationList.conversations) {
                if (conversation.builder.getOtherid().equals(otherDex)) {
                    if (conversation.builder.getDisplay() == 0) {
                        conversation.builder.setDisplay(1);
                        // The server call runs off the caller's thread; the local save and event
                        // below do not wait for it.
                        Thread thread = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                syncDisplay(1, conversation.builder.getOtherid());
                            }
                        });
                        thread.start();

                        new ConversationQuery(context).save(conversation);
                        ChatEvents.ConversationRefresh event = new ChatEvents.ConversationRefresh();
                        event.conversation = conversation;
                        AccountHolder.getCurrent().post(event);
                    }
                    conversation.unreadCount = 0;
                    // This must be set before syncReadState, which reads this.conversation.
                    this.conversation = conversation;
                    this.syncReadState();
                    return conversation;
                }
            }
        }catch (Exception e){
            return null;
        }

        return null;
    }
}
