/*
 * Forwards a stored message, chosen on the person-selection screen, to another jid. trasnfer loads
 * the message by SelectPersonAct.transferMessageId and passes it to sendMessage. sendMessage
 * readdresses the message to the new jid, sets the current user as sender, and dispatches by body
 * type on a new thread. Text and contact cards go out as a MessageRecord, images are saved first
 * and sent from the save callback, videos are rebuilt as a new packet, and locations use the
 * location send call.
 */
package com.dalsalix.messenger.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.message.ContactCard;
import com.dalsalix.messenger.message.MessageRecord;
import com.dalsalix.messenger.message.MessageSender;
import com.dalsalix.messenger.selectPerson.SelectPersonAct;

import unnamed.AccountHolder;
import unnamed.AppSession;
import unnamed.BlockRequests;
import unnamed.ChatEvents;
import unnamed.ChatMessage;
import unnamed.ConversationDao;
import unnamed.RequestDefaults;

public class TransferMessageUtil {
    /**
     * Created on the first getInstance call and then reused; it holds no other state.
     */
    static TransferMessageUtil transferMessageUtil;

    public static TransferMessageUtil getInstance() {
        if (transferMessageUtil == null) {
            transferMessageUtil = new TransferMessageUtil();
        }
        return transferMessageUtil;
    }

    /**
     * 转发消息
     *
     * @param srcid
     */
    public void trasnfer(String srcid, Context mContext) {
        // Needs a non-empty target jid and a selected message id other than -1; otherwise a toast
        // says the message cannot be forwarded and nothing is sent.
        if (TextUtils.isEmpty(srcid) || SelectPersonAct.transferMessageId == -1) {
            ToastAlone.showToast("该条消息无法转发");
            return;
        }
        ConversationDao conversationDao = new ConversationDao(mContext);
        final ChatMessage chatMessage = conversationDao.getMessage(SelectPersonAct.transferMessageId);
        sendMessage(chatMessage, srcid);
    }

    private void sendMessage(final ChatMessage chatMessage, String jid) {
        final MessageRecord record = new MessageRecord();
        record.to = jid;
        // The loaded message itself is changed here, with the new destination and the current user
        // as source, before any branch runs.
        chatMessage.packetBuilder.setDstid(jid);
        chatMessage.packetBuilder.setSrcid(AppSession.session.currentUser.userBuilder.getJid());
        // Body types other than 0, 2, 5, 7 and 8 reach default, and nothing is sent and nothing is
        // shown to the user.
        switch (chatMessage.packetBuilder.getBodytype()) {
            case 0://文本
                record.contentType = "text/markup";
                record.body = chatMessage.getTxtBody().getText();
                // Each send runs on its own new thread, so this method returns before sending
                // finishes and reports no result.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        MessageSender.send(record);
                    }
                }).start();
                break;
            case 2://图片
                record.contentType = "image/url";

                // The image is readdressed to the target conversation and marked unread, then
                // saved; the save callback class below does the actual send.
                chatMessage.conversationId = jid;
                chatMessage.packetBuilder.setSrcid(AppSession.session.currentUser.userBuilder.getJid());
                chatMessage.packetBuilder.setDstid(jid);
                chatMessage.isRead = false;
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        AppSession.session.notificationManager.saveMultiMediaMessage(chatMessage, new IMEUserSaveMultiMediaMessageBlockClass());
                    }
                }).start();
                break;
            case 5://名片(个人名片)
                record.contentType = "card/personal";
                // Only the jid and name are copied from the stored card into the outgoing card.
                com.dalsalix.messenger.message.ContactCard contactCard = new com.dalsalix.messenger.message.ContactCard();
                contactCard.setJid(chatMessage.getVcardBody().getJid());
                contactCard.setName(chatMessage.getVcardBody().getName());
                record.body = contactCard;
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        MessageSender.send(record);
                    }
                }).start();
                break;
            case 7:
                // The video is sent as a new ChatMessage built from the original's URL and length,
                // timestamped at send time, instead of as the original packet.
                final ChatMessage packetVideo = new ChatMessage();
                packetVideo.packetBuilder.setSrcid(AppSession.session.currentUser.userBuilder.getJid());
                packetVideo.packetBuilder.setDstid(jid);
                packetVideo.packetBuilder.setSrccts(System.currentTimeMillis());
                packetVideo.conversationId = jid;//群的jid 或用户传jid
                packetVideo.packetBuilder.setPackettype(0);
                PIMEMessage.BodyVIDEO.Builder bodyVideo = PIMEMessage.BodyVIDEO.newBuilder();
                bodyVideo.setVideourl(chatMessage.getVideoBody().getVideourl());
                bodyVideo.setTimelength(chatMessage.getVideoBody().getTimelength());
                packetVideo.packetBuilder.setBody(bodyVideo.build().toByteString());
                packetVideo.packetBuilder.setBodytype(7);
                packetVideo.packetBuilder.setSrccts(System.currentTimeMillis());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppSession.session.notificationManager.sendMessage(packetVideo, new IMEUserSendMessageBlockClass());
                    }
                }).start();
                break;
            case 8:
                // Latitude, longitude, POI name and city are copied from the stored location body
                // and passed one by one to the location send call.
                final MessageRecord.LocationMessageRequest locationMessageRequest = new MessageRecord.LocationMessageRequest();
                locationMessageRequest.to = jid;
                locationMessageRequest.latitude = chatMessage.getLocationBody().getLat();
                locationMessageRequest.longitude = chatMessage.getLocationBody().getLngt();
                locationMessageRequest.poiName = chatMessage.getLocationBody().getPoiname();
                locationMessageRequest.city = chatMessage.getLocationBody().getCity();
                locationMessageRequest.body = "87848";
                locationMessageRequest.contentType = "text/location";
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppSession.session.notificationManager.sendLocationMessage(locationMessageRequest.to, locationMessageRequest.latitude,
                                locationMessageRequest.longitude, locationMessageRequest.poiName, locationMessageRequest.city, new IMEUserSendMessageBlockClass());
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    /**
     * Runs after the image is saved and sends the saved message with the status callback. Both
     * callbacks are inner classes, so each instance belongs to an instance of this util.
     */
    public class IMEUserSaveMultiMediaMessageBlockClass implements BlockRequests.SaveCallback {
        @Override
        public void block(ChatMessage message) {
            AppSession.session.notificationManager.sendMessage(message, new IMEUserSendMessageBlockClass());
        }
    }

    public class IMEUserSendMessageBlockClass implements BlockRequests.BlockCallback {
        @Override
        public void block(int errorNum, boolean isOK, ChatMessage chatMessage, int messageType) {
            // errorNum 0 means sending has started; any other value means it has ended, and isOK
            // selects the normal or failed status.
            if (errorNum == 0) {//开始发送
                chatMessage.sendStatus = ChatMessage.SendStatus.IMEMessagePacketSending;
            } else {
                if (isOK) {//发送ok
                    chatMessage.sendStatus = ChatMessage.SendStatus.IMEMessagePacketNormal;
                } else {//发送失败
                    chatMessage.sendStatus = ChatMessage.SendStatus.IMEMessagePacketFailed;
                }
            }
            // Every callback, including the one for the start of sending, posts a NameUpdate
            // carrying the destination jid through the current account.
            ChatEvents.NameUpdate nup = new ChatEvents.NameUpdate();
            nup.name = chatMessage.packetBuilder.getDstid();
            AccountHolder.getCurrent().post(nup);
        }
    }
}
