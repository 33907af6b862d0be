/*
 * Receives direct notifications over RPC: DirectNotify parses the raw bytes as a
 * DirectNotification and, only when parsing succeeds, hands it to _receiverDirectNotify. That
 * method maps the action string to an event posted on the current account bus. The request bytes
 * are returned unchanged as the reply, whether or not parsing worked.
 */
package com.dalsalix.foundation.notify;

import com.dalsalix.messenger.codec.protobuf.v3.PNotification;
import com.dalsalix.messenger.codec.protobuf.v3.PNotification.DirectNotification;

import unnamed.BaseRpcEndpoint;
import unnamed.DebugLog;
import unnamed.AccountHolder;
import unnamed.AuthEvent;
import unnamed.Markers;
import unnamed.PacketSender;
import unnamed.RpcMethod;

public class IMEDirectNotifyService extends BaseRpcEndpoint {
	/**
	 * 好友相关异步通知
	 */
	@RpcMethod
	public byte[] DirectNotify(byte[] data,PacketSender sender) {
		DirectNotification dn = null;
		boolean isReqSucceed = true;
		try{
			dn = PNotification.DirectNotification.parseFrom(data);
		}catch(Exception ex){
			isReqSucceed = false;
			ex.printStackTrace();
		}
		if(isReqSucceed){
			_receiverDirectNotify(dn);
		}
		return data;
	}
	
	public void _receiverDirectNotify(DirectNotification dn){
		// Actions that match none of the branches below are logged but post nothing.
		String action = dn.getAction();
		DebugLog.logError("_receiverDirectNotify"+action);
		// An arrived request and a declined request both post the same AuthEvent(true).
		if ("friend-req-arrived".equals(action) || "friend-req-declined".equals(action)) {
            AccountHolder.getCurrent().post(new AuthEvent(true));
        } else if ("friend-req-accepted".equals(action)) {
            AccountHolder.getCurrent().post(new Markers.Marker());
        } else if (action.startsWith("delete-friend")) {
            // the key follows the first ':' of the action
            String pkey = action.substring(action.indexOf(":") + 1);
            // If the action has no ':', indexOf returns -1 and substring(0) keeps the whole
            // action, so "delete-friend" alone becomes its own key.
            AccountHolder.getCurrent().post(new Markers.Tagged(pkey));
        }
	}
	
}
