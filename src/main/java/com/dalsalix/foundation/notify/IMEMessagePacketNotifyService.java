/*
 * Receives pushed chat packets: notifyMessage merges the bytes into a new ChatMessage builder and,
 * if that succeeds, passes it to _receivedPacket. There, KickoffManager may consume the packet;
 * otherwise it is stored and broadcast. Broadcasting notifies the optional receiver, posts a
 * SendState carrying the conversation's unread count, then posts a GroupChangedEvent. The reply is
 * an encoded ServerRspBase with ret 0 even when parsing or handling failed.
 */
package com.dalsalix.foundation.notify;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEBasic;
import com.dalsalix.messenger.utils.KickoffManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRpcEndpoint;
import unnamed.ChatMessage;
import unnamed.ConversationManager;
import unnamed.AccountHolder;
import unnamed.ChatEvents;
import unnamed.MessageStore;
import unnamed.PacketSender;
import unnamed.RpcMethod;

public class IMEMessagePacketNotifyService extends BaseRpcEndpoint {
	/**
	 * Optional listener; when null, broadcasting skips it and only posts events.
	 */
	IMEPacketReceiver receiver;
	
	@RpcMethod
	public byte[] notifyMessage(byte[] data,PacketSender sender){
		ChatMessage message = new ChatMessage();
		boolean isReqSucceed = true;
		try{
			message.packetBuilder.mergeFrom(data);
		}catch(Exception ex){
			isReqSucceed = false;
			ex.printStackTrace();
		}
		if(isReqSucceed){
			try{
				_receivedPacket(message);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		PIMEBasic.ServerRspBase.Builder msgnotifyrspd = PIMEBasic.ServerRspBase.newBuilder();
		msgnotifyrspd.setRet(0);
		return msgnotifyrspd.build().toByteArray();
	}

	public void _receivedPacket(ChatMessage packet) {
        // A packet claimed by KickoffManager is neither stored nor broadcast.
        if (KickoffManager.INSTANCE.kickoffByRPC(packet)) {
            return;
        }
        MessageStore.instance.addMessage(packet);

        List<ChatMessage> packets = new ArrayList<ChatMessage>();
        packets.add(packet);
    	broadcastNewPacketFromServer(packets); //通知外面

    }
	
	 /** 发送消息到会话层
     * @param packets
     */
    public void broadcastNewPacketFromServer(List<ChatMessage> packets) {
    	if(receiver!=null)
    		receiver.received(packets);
        ChatEvents.SendState s1 = new ChatEvents.SendState();
        // Only the first packet feeds the status event, so the list must not be empty; an empty
        // list would throw outside the try block.
        s1.message = packets.get(0);
        try {
        	// If the conversation lookup throws, status keeps its default and the event is still
        	// posted.
        	ConversationManager cm = new ConversationManager();
            // A dst id that contains "#muc" after its first character is looked up by dst; any
            // other packet is looked up by src. Its unread count is cast to int.
            s1.status = packets.get(0).packetBuilder.getDstid().indexOf("#muc")>0?
            		(int) cm.findConversation(packets.get(0).packetBuilder.getDstid()).unreadCount:
            		(int) cm.findConversation(packets.get(0).packetBuilder.getSrcid()).unreadCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AccountHolder.getCurrent().post(s1);
        AccountHolder.getCurrent().post(new ChatEvents.GroupChangedEvent());
    }
}
