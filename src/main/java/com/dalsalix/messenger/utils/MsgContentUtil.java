/*
 * Turns chat messages into the one-line preview text shown for a conversation or in a
 * notification. The Conversation overload takes the conversation's first message. It scans that
 * conversation's unread messages for a text message that mentions the current user, and on a match
 * puts a red mention marker in front of the preview. The ChatMessage overload builds the preview
 * by switching on the packet body type. It resolves sender and invitee names through the group
 * member table, then the contact cache, then a name derived from the jid, and many of these
 * lookups also add the jid to the shared static set below.
 */
package com.dalsalix.messenger.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppSession;
import unnamed.ContactCache;
import unnamed.Conversation;
import unnamed.ChatMessage;
import unnamed.DbManager;
import unnamed.SortableItem2;
import unnamed.StringUtils;

public class MsgContentUtil {

    //需要请求名片的jid
    public static Set<String> requestVcardJidList = new HashSet<>();

    /**
     * Fills the TextView with the conversation's preview, or with an empty string when the message
     * list is null or empty or its first element is null.
     */
    public static void getText(Conversation conversation, TextView chatMessageTv) {
        if (conversation.getMessages() == null || conversation.getMessages().size() <= 0) {
            chatMessageTv.setText("");
            return;
        }
        ChatMessage cMsg = conversation.getMessages().get(0);
        if (cMsg != null) {
            //isRead @提示功能
            boolean isRead = false;
            // Stays empty unless an unread mention is found; in that case the marker is followed
            // by the ordinary preview text.
            StringBuffer atStr = new StringBuffer();
            if (conversation.unreadCount > 0) {
                long count = conversation.unreadCount;
                // The scan runs over a new list holding the conversation's messages, not over the
                // conversation's own list object.
                List<ChatMessage> chatMsgList = new ArrayList<>();
                chatMsgList.addAll(conversation.getMessages());
                // Only the first unreadCount entries are checked, and the size guard keeps the
                // index in range: with unreadCount 3 and two messages, indices 0 and 1 are checked
                // and 2 is skipped.
                for (int i = 0; i < count; i++) {
                    if (i < chatMsgList.size()) {
                        ChatMessage msg = chatMsgList.get(i);
                        // Only body type 0 (text) is checked for at-IDs; a message counts as a
                        // mention when any at-ID equals the current user's jid.
                        if (msg.packetBuilder.getBodytype() == 0) {
                            List<String> atIdList = msg.getTxtBody().getAtIDsList();
                            if (atIdList != null && atIdList.size() > 0) {
                                for (String atId : atIdList) {
                                    if (AppSession.session.currentUser.userBuilder.getJid().equals(atId)) {
                                        atStr.append("[有人@我]");
                                        isRead = true;
                                        break;
                                    }
                                }
                            }
                        }

                        // The inner break only leaves the at-ID loop; this one ends the scan at
                        // the first mention, so the marker is appended once.
                        if (isRead) {
                            break;
                        }
                    }
                }
            }
            if (isRead) {
                atStr.append(getText(cMsg, false));
                SpannableStringBuilder spanStr = new SpannableStringBuilder(atStr.toString());
                ForegroundColorSpan fSpan = new ForegroundColorSpan(Color.RED);
                // Colors characters 0 to 4 red (end index 5 is exclusive), which depends on the
                // marker being at the very start of the string.
                spanStr.setSpan(fSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                chatMessageTv.setText(spanStr);
            } else {
                chatMessageTv.setText(getText(cMsg, false));
            }

        } else {
            chatMessageTv.setText("");
        }
    }

    /**
     * Body types without a case below, and some branches with missing data, return the default
     * new-message label. isNotification changes the wording of group text messages to take
     * mentions into account, and leaves body type 14 at the default.
     */
    public static String getText(ChatMessage chatMsg, boolean isNotification) {
        String result = "[新消息]";
        switch (chatMsg.packetBuilder.getBodytype()) {
            case 0:
                // Group text gets a sender name and a full-width colon in front; one-to-one text
                // is returned unchanged.
                if (isGroupChat(chatMsg)) {
                    if (!isNotification) {
                        // Names are looked up in this order: group member nickname, then contact
                        // cache display name, then a name derived from the jid. The jid goes into
                        // the request set whenever the member nickname is missing, even when the
                        // cache has a name.
                        SortableItem2 member = DbManager.groupMemberDao.getMember(chatMsg.conversationId, chatMsg.packetBuilder.getSrcid());
                        if (member != null) {
                            if (!TextUtils.isEmpty(member.nickName)) {
                                result = member.nickName + "：" + chatMsg.getTxtBody().getText();
                            } else {
                                String newNick = ContactCache.getInstance().getDisplayName(chatMsg.packetBuilder.getSrcid());
                                requestVcardJidList.add(chatMsg.packetBuilder.getSrcid());
                                if (!TextUtils.isEmpty(newNick)) {
                                    result = newNick + "：" + chatMsg.getTxtBody().getText();
                                } else {
                                    result = StringUtils.jidToName(chatMsg.packetBuilder.getSrcid()) + "：" + chatMsg.getTxtBody().getText();
                                }
                            }
                        } else {
                            String newNick = ContactCache.getInstance().getDisplayName(chatMsg.packetBuilder.getSrcid());
                            requestVcardJidList.add(chatMsg.packetBuilder.getSrcid());
                            if (!TextUtils.isEmpty(newNick)) {
                                result = newNick + "：" + chatMsg.getTxtBody().getText();
                            } else {
                                result = StringUtils.jidToName(chatMsg.packetBuilder.getSrcid()) + "：" + chatMsg.getTxtBody().getText();
                            }
                        }
                    } else {
                        // In notification mode, an at-ID equal to the current user's jid produces
                        // a mention notice naming the sender; otherwise the text is prefixed with
                        // the sender name. This branch never adds to the request set.
                        List<String> atIdList = chatMsg.getTxtBody().getAtIDsList();
                        if (atIdList != null && atIdList.size() > 0) {
                            boolean atResult = false;
                            for (String atId : atIdList) {
                                if (AppSession.session.currentUser.userBuilder.getJid().equals(atId)) {
                                    String newNick = ContactCache.getInstance().getDisplayName(chatMsg.packetBuilder.getSrcid());
                                    if (TextUtils.isEmpty(newNick)) {
                                        newNick = StringUtils.jidToName(chatMsg.packetBuilder.getSrcid());
                                    }
                                    result = newNick + "在群聊中@了你";
                                    atResult = true;
                                    break;
                                }
                            }
                            if (!atResult) {
                                String newNick = ContactCache.getInstance().getDisplayName(chatMsg.packetBuilder.getSrcid());
                                if (!TextUtils.isEmpty(newNick)) {
                                    result = newNick + "：" + chatMsg.getTxtBody().getText();
                                } else {
                                    result = StringUtils.jidToName(chatMsg.packetBuilder.getSrcid() + "：") + chatMsg.getTxtBody().getText();
                                }
                            }
                        } else {
                            String newNick = ContactCache.getInstance().getDisplayName(chatMsg.packetBuilder.getSrcid());
                            if (!TextUtils.isEmpty(newNick)) {
                                result = newNick + "：" + chatMsg.getTxtBody().getText();
                            } else {
                                result = StringUtils.jidToName(chatMsg.packetBuilder.getSrcid() + "：") + chatMsg.getTxtBody().getText();
                            }
                        }
                    }
                } else {
                    result = chatMsg.getTxtBody().getText();
                }
                break;
            case 2:
                result = "[图片]";
                break;
            case 1:
                result = "[声音]";
                break;
            case 5:
                result = "[名片]";
                break;
            case 8:
                result = "[位置]";
                break;
            case 3:
                result = chatMsg.getUrlBody().getTitle();
                break;
            case 14:
                // In notification mode the default label is kept in place of the response message.
                if (!isNotification) {
                    result = chatMsg.getUrlNoticeBody().getResponseMessage();
                }
                break;
            case 404: {
                // The current user's own jid gives the created-group wording; any other jid is
                // named as the inviter, and an empty jid keeps the default label.
                String srcJid = chatMsg.getGroupActionBody().getJid();
                if (!TextUtils.isEmpty(srcJid)) {
                    if (srcJid.equals(AppSession.session.currentUser.userBuilder.getJid())) {
                        result = "你创建了群聊";
                    } else {
                        String newName = ContactCache.getInstance().getDisplayName(srcJid);
                        requestVcardJidList.add(srcJid);
                        if (!TextUtils.isEmpty(newName)) {
                            result = newName + "邀请你加入群聊";
                        } else {
                            result = StringUtils.jidToName(srcJid) + "邀请你加入群聊";
                        }
                    }
                } else {
                    result = "[新消息]";
                }
            }
            break;
            case 412: {
                // Each invitee name is appended with a leading comma, and the first comma is
                // stripped below: invitees resolving to A and B give ",A,B" and then "A,B". With
                // no invitees the buffer stays empty and no names appear in the sentence.
                StringBuffer strBf = new StringBuffer("");
                if (chatMsg.getGroupActionBody().getJidsList() != null) {
                    for (String jid : chatMsg.getGroupActionBody().getJidsList()) {
                        String newNick = ContactCache.getInstance().getDisplayName(jid);
                        requestVcardJidList.add(jid);
                        if (!TextUtils.isEmpty(newNick)) {
                            strBf.append("," + newNick);
                        } else {
                            strBf.append("," + StringUtils.jidToName(jid));
                        }
                    }
                }
                String newNick = ContactCache.getInstance().getDisplayName(chatMsg.packetBuilder.getSrcid());
                requestVcardJidList.add(chatMsg.packetBuilder.getSrcid());
                if (!TextUtils.isEmpty(newNick)) {
                    if (strBf.toString().startsWith(",")) {
                        result = newNick + "邀请" + strBf.toString().substring(1) + "加入群聊";
                    } else {
                        result = newNick + "邀请" + strBf.toString() + "加入群聊";
                    }
                } else {
                    if (strBf.toString().startsWith(",")) {
                        result = StringUtils.jidToName(chatMsg.packetBuilder.getSrcid()) + "邀请" + strBf.toString().substring(1) + "加入群聊";
                    } else {
                        result = StringUtils.jidToName(chatMsg.packetBuilder.getSrcid()) + "邀请" + strBf.toString() + "加入群聊";
                    }
                }
            }
            break;
            case 417:
                // A sender that is non-empty, not the current user and not the fixed system group
                // sender is named as the one who dissolved the group; every other case gets the
                // self-dissolved wording.
                if (!TextUtils.isEmpty(chatMsg.packetBuilder.getSrcid())
                        && !chatMsg.packetBuilder.getSrcid().equals(AppSession.session.currentUser.userBuilder.getJid())
                        && !chatMsg.packetBuilder.getSrcid().equals("system.group@chat.example")) {
                    String newNick = ContactCache.getInstance().getDisplayName(chatMsg.packetBuilder.getSrcid());
                    requestVcardJidList.add(chatMsg.packetBuilder.getSrcid());
                    if (!TextUtils.isEmpty(newNick)) {
                        result = newNick + "解散了群聊";
                    } else {
                        result = StringUtils.jidToName(chatMsg.packetBuilder.getSrcid()) + "解散了群聊";
                    }
                } else {
                    result = "你解散了群聊";
                }
                break;
            case 403: {
                // An empty sender keeps the default label instead of a leave notice.
                if (!TextUtils.isEmpty(chatMsg.packetBuilder.getSrcid())) {
                    String newNick = ContactCache.getInstance().getDisplayName(chatMsg.packetBuilder.getSrcid());
                    requestVcardJidList.add(chatMsg.packetBuilder.getSrcid());
                    if (!TextUtils.isEmpty(newNick)) {
                        result = newNick + "退出了群聊";
                    } else {
                        result = StringUtils.jidToName(chatMsg.packetBuilder.getSrcid()) + "退出了群聊";
                    }
                }
            }
            break;
            case 423:
                result = "[分享群]";
                break;
            default:
                break;
        }
        return result;
    }


    //群聊的目标jid中含有"muc"
    private static boolean isGroupChat(ChatMessage chatMessage) {
        // indexOf must be greater than 0, so a match at the first character counts as not a group,
        // the same as no match (-1).
        if (chatMessage.packetBuilder.getDstid().indexOf("muc") > 0) {
            return true;
        }
        return false;
    }
}
