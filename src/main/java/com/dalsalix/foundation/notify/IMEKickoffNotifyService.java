/*
 * Handles the offline notice RPC: kickoff parses the payload as a RegisterResponse, clears all
 * sessions, posts a KickoffEvent carrying the response on the account bus and returns the raw
 * bytes. getKickoffMsg builds a user-facing message from an event's time and device name.
 */
package com.dalsalix.foundation.notify;

import android.text.format.DateFormat;

import unnamed.BaseRpcEndpoint;
import unnamed.AccountHolder;
import unnamed.LoginProtos;
import unnamed.PacketSender;
import unnamed.RpcMethod;
import unnamed.SessionManager;

public class IMEKickoffNotifyService extends BaseRpcEndpoint {
	
    public static class KickoffEvent {
        public LoginProtos.RegisterResponse devRegRsp;
        public String content;
        public String kickoffDeviceName = "";
        public String errorMessage;
        public long time;
    }

    /**
     * time is passed to DateFormat.format as epoch milliseconds.
     */
    public static String getKickoffMsg(KickoffEvent dre) {
        return "您的帐号于" + DateFormat.format("yyyy年MM月dd日 HH:mm ", dre.time) + "被设备" + dre.kickoffDeviceName + "强制下线, 如非本人操作，可能账号被盗,请联系客服人员解决";
    }
	
	/**
	 * 下线通知
	 */
	@RpcMethod
	public byte[] kickoff(byte[] data,PacketSender sender) {
		LoginProtos.RegisterResponse rp = null;
		try{
			rp = LoginProtos.RegisterResponse.parseFrom(data);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		// If parsing failed, rp is still null, but sessions are cleared and the event is posted
		// with a null devRegRsp.
		KickoffEvent de = new KickoffEvent();
		SessionManager.getInstance().clearAll();
		de.devRegRsp = rp;
		AccountHolder.getCurrent().post(de);
		return data;
	}
}
