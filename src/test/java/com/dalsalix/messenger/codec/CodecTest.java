/*
 * Checks the protobuf messages on their own, outside the app. A v3 packet with a text body carried
 * as bytes, and a login register response, are each serialized and parsed back. Parsing fails when
 * a required field is missing.
 */
package com.dalsalix.messenger.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import org.junit.Test;

import unnamed.LoginProtos;

/** The protobuf codec: messages survive the wire and print through their descriptors. */
public class CodecTest {

    @Test
    public void v3PacketRoundTripsAndPrintsThroughDescriptor() throws Exception {
        PIMEMessage.BodyTXT body = PIMEMessage.BodyTXT.newBuilder().setText("你好 @a").addAtIDs("a@chat").build();
        PIMEMessage.Packet packet = PIMEMessage.Packet.newBuilder()
                .setSrcid("a@chat").setDstid("b@chat").setBodytype(1).setCts(42L)
                .setBody(body.toByteString()).build();

        // Parsing the packet's own bytes must give an equal message.
        PIMEMessage.Packet back = PIMEMessage.Packet.parseFrom(packet.toByteArray());

        assertEquals(packet, back);
        // The body field holds the BodyTXT's bytes, so it is parsed again to get the text message
        // back.
        assertEquals(body, PIMEMessage.BodyTXT.parseFrom(back.getBody()));
        String text = back.toString();
        // Printing goes through the descriptor, giving text lines such as srcid: "a@chat" and cts:
        // 42.
        assertTrue(text, text.contains("srcid: \"a@chat\"") && text.contains("cts: 42"));
        assertEquals("Packet", back.getDescriptorForType().getName());
    }

    @Test
    public void loginProtosRegisterResponseRoundTrips() throws Exception {
        // buildChecked throws if a required field is unset, so this also checks that all of them
        // are set.
        LoginProtos.RegisterResponse rsp = LoginProtos.RegisterResponse.newBuilder()
                .setRegCode(LoginProtos.RegCode.ERegCode_REDIRECT).setMessage("tcp://127.0.0.1:5252").setRetryAfter(3)
                .setLoginInfo(LoginProtos.LoginInfo.newBuilder().setAccount("a@chat").setTimestamp(7L).buildChecked())
                .buildChecked();

        LoginProtos.RegisterResponse back = LoginProtos.RegisterResponse.parseFrom(rsp.toByteArray());

        // Comparing the bytes covers the whole message, the nested login info included.
        assertEquals(rsp.toByteString(), back.toByteString());
        assertEquals(LoginProtos.RegCode.ERegCode_REDIRECT, back.getRegCode());
        assertEquals("a@chat", back.getLoginInfo().getAccount());
        assertEquals(7L, back.getLoginInfo().getTimestamp());
    }

    @Test(expected = InvalidProtocolBufferException.class)
    public void registerResponseWithoutItsRequiredCodeIsRefused() throws Exception {
        // Empty input carries no reg code, and parseFrom must refuse it with the expected
        // exception.
        LoginProtos.RegisterResponse.parseFrom(new byte[0]);
    }
}
