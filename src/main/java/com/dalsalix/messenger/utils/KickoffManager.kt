/*
 * Ends the current login in one of two ways: after a delay triggered by the network, or from a
 * kick notification message. The network path only asks the session to refresh its login. The
 * message path checks the notification's client-id and DSID matchers against the literal "Android"
 * and the session's DSID. Only when both match does it clear the session and post a KickoffEvent
 * on the main-thread bus.
 */
package com.dalsalix.messenger.utils

import com.dalsalix.foundation.notify.IMEKickoffNotifyService
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMsgSystem
import unnamed.ChatMessage
import java.net.URLDecoder
import unnamed.DebugLog
import unnamed.MainThreadBus
import unnamed.SessionManager

/**
 * 踢出相关，目前来自于internet, rpc(消息)
 */
object KickoffManager {

    /**
     * Blocks the calling thread for four seconds before refreshing. Any exception, including an
     * interrupted sleep, is swallowed, and the refresh is then skipped.
     */
    fun kickoffByInternetDelay() {
        try {
            Thread.sleep(4 * 1000L)
            kickoffByInternet()
        } catch (e1: Exception) {
        }
    }

    fun kickoffByInternet() {
        SessionManager.getInstance().refreshLogin()
    }

    /**
     * Returns true only when a body type 501 notification passes both matchers. Every other packet
     * returns false and leaves the session alone.
     */
    fun kickoffByRPC(packet: ChatMessage): Boolean {
        val packetBuilder = packet.packetBuilder
        if (packetBuilder.bodytype == 501) {
            DebugLog.logDebug("通过消息机制踢出")
            val kickNotify = packet.kickNotifyBody
            if (iskickoff(kickNotify)) {
                val kickoffEvent = IMEKickoffNotifyService.KickoffEvent()
                kickoffEvent.time = kickNotify.srcTs
                kickoffEvent.errorMessage = kickNotify.srcMeta
                kickoffEvent.kickoffDeviceName = getDeviceName(kickNotify.srcUa)
                // The DSID is read into the event content here, before the session is cleared on
                // the next line.
                kickoffEvent.content =
                    kickNotify.toString() + "--- DSID : " + SessionManager.getInstance()
                        .get(SessionManager.Key.DSID)
                SessionManager.getInstance().clearAll()
                MainThreadBus.getInstance().post(kickoffEvent)
                return true
            }
        }
        return false
    }

    private fun iskickoff(kickNotify: PIMEMsgSystem.BodyKickNotify): Boolean {
        return isKickoffByClientId(kickNotify) && isKickoffByDsid(kickNotify)
    }


    /**
     * Only the IN and NOT_IN match types are recognised. Any other type yields false, which blocks
     * the kickoff.
     */
    private fun isKickoffByClientId(kickNotify: PIMEMsgSystem.BodyKickNotify): Boolean {
        val matchType = kickNotify.clientIdMatcher.matchType.toString()
        val contains = kickNotify.clientIdMatcher.valueList.contains("Android")
        return if ("IN" == matchType) {
            contains
        } else if ("NOT_IN" == matchType) {
            !contains
        } else {
            false
        }
    }

    private fun isKickoffByDsid(kickNotify: PIMEMsgSystem.BodyKickNotify): Boolean {
        val dsid = SessionManager.getInstance().get(SessionManager.Key.DSID)
        val matchType = kickNotify.dsidMatcher.matchType.toString()
        val contains = kickNotify.dsidMatcher.valueList.contains(dsid)
        return if ("IN" == matchType) {
            contains
        } else if ("NOT_IN" == matchType) {
            !contains
        } else {
            false
        }
    }

    /**
     * Needs at least three parts separated by "-*-" and URL-decodes the second one, so
     * "x-*-My%20Phone-*-y" gives "My Phone". Fewer parts give an empty string.
     */
    private fun getDeviceName(srcUa: String): String {
        val split = srcUa.split("-*-")
        return if (split.size >= 3) {
            URLDecoder.decode(split[1])
        } else ""
    }

}
