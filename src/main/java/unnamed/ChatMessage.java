/*
 * Wraps one chat packet builder with local metadata and turns the packet's raw body bytes into a
 * typed protobuf builder on demand. parseBody picks the builder class from the packet's body type
 * number and memoizes the result, and getParsedBody adds a second memo on top. Each typed getter
 * checks that same number, casts the memoized builder and builds the message, returning null on a
 * mismatch. A static cache shared by all instances keeps recent messages keyed by conversation id,
 * server id and source timestamp, and reuses slots in rotation once it holds 101 keys.
 */
package unnamed;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMsgSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessage {

    public String serverId;
    public String conversationId;
    public String sender;
    public long timestamp;
    public boolean isRead;
    /**
     * Set by parseBody: the packet's body type after a parse that completes, or 999 after a failed
     * one.
     */
    public int bodyType;
    public int retryCount;
    public Conversation conversation;
    /**
     * Source of the body type and body bytes read by parseBody and the getters; its serverid and
     * srccts also form the cache key.
     */
    public PIMEMessage.Packet.Builder packetBuilder = PIMEMessage.Packet.newBuilder();

    public int flags;
    /**
     * New messages start in the normal send state and the unread read state.
     */
    public SendStatus sendStatus = SendStatus.IMEMessagePacketNormal;
    public ReadStatus readStatus = ReadStatus.IMEMessageVoicePacketUnRead;

    /**
     * Maps each cache key to an entry that holds the message under "val" and its slot counter
     * under "index"; cache() creates it on first use.
     */
    static HashMap<String, HashMap<Object, Object>> cacheMap;
    /**
     * Keys in slot order, used to choose which map entry to evict; it grows to 101 keys and then
     * stays at that size.
     */
    static List<String> cacheKeys;
    /**
     * Next slot in cacheKeys to fill; it wraps to 0 once it passes 100.
     */
    static int cacheIndex = 0;
    /**
     * Creates the shared map on the first call, so callers need no setup step.
     */
    public static Map<String, HashMap<Object, Object>> cache() {
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
        }
        return cacheMap;
    }

    /**
     * Adds or replaces msg under conversationId_serverid_srccts and evicts the key in the current
     * slot once the list is full. Trace: after 101 puts the list holds 101 keys and cacheIndex is
     * 101; the 102nd put resets the index to 0, removes key 0 from the map and the list, inserts
     * the new key at 0 and moves the index to 1.
     */
    public static void putInCache(ChatMessage msg) {
        String key = msg.conversationId +"_" + msg.packetBuilder.getServerid() + "_" + msg.packetBuilder.getSrccts();
        if (cacheKeys == null) {
            cacheKeys = new ArrayList<>();
        }
        if (cacheIndex > 100)
            cacheIndex = 0;

        // With more than 100 keys the list is full, so the key in the slot being reused is dropped
        // from both the map and the list before the new key takes its place.
        if (cacheKeys.size() > 100) {
            String key2 = cacheKeys.get(cacheIndex);
            cache().remove(key2);
            cacheKeys.remove(cacheIndex);
        }
        cacheKeys.add(cacheIndex, key);
        cacheIndex++;

        Map<String, HashMap<Object, Object>> cache = cache();
        HashMap<Object, Object> entry = new HashMap<>();
        // A key that is already present keeps its entry map, so a repeated put updates that entry,
        // although the key also takes a second slot in cacheKeys.
        if (cache.containsKey(key)) {
            entry = cache.get(key);
        }
        entry.put("val", msg);
        // Stores the counter after the increment, so the first message put gets 1.
        entry.put("index", cacheIndex);
        cache.put(key, entry);
    }

    /**
     * Memo for getParsedBody; parseBody keeps its own memo in cachedBody.
     */
    public Object parsedBody;
    public Object cachedBody;

    /**
     * A successful result is kept, but a null result from a failed parse is not, so the next call
     * parses again.
     */
    public Object getParsedBody() {
        if (parsedBody == null) {
            parsedBody = parseBody();
        }
        return parsedBody;
    }

    /**
     * Reads the packet's body bytes into a builder of the protobuf type that matches its body type
     * number and records that number in bodyType. Types 100 to 102 give an Integer, and unlisted
     * types give the raw body bytes unchanged.
     */
    public Object parseBody() {
        // Once a non-null result is stored, later calls return it without reading the packet
        // again, even if the packet has changed since.
        if (cachedBody != null)
            return cachedBody;

        Object obj = null;
        int type = this.packetBuilder.getBodytype();
        int parsedType;
        try {
            switch (type) {
                case 0:
                    // mergeFrom throws on bytes that do not parse as this type, which leads to the
                    // Exception branch with obj still null.
                    obj = PIMEMessage.BodyTXT.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                case 1:
                    obj = PIMEMessage.BodyAUD.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                case 2:
                    obj = PIMEMessage.BodyIMG.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                case 3:
                    obj = PIMEMessage.BodyURL.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                case 4:
                    obj = PIMEMessage.BodyFILE.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                case 5:
                    obj = PIMEMessage.BodyVCARD.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                case 6:
                    obj = PIMEMessage.BodySTICKER.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                case 7:
                    obj = PIMEMessage.BodyVIDEO.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                case 8:
                    obj = PIMEMessage.BodyLOCATION.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                case 14:
                    obj = PIMEMessage.BodyUrlNotice.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                case 16:
                    obj = PIMEMessage.BodyHyperlinkTxt.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                case 17:
                    obj = PIMEMessage.BodyEMOTICON.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                case 501:
                    obj = PIMEMsgSystem.BodyKickNotify.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                // All these numbers share one group action body; getGroupActionBody repeats this
                // exact list, so the two lists must change together.
                case 400:
                case 401:
                case 403:
                case 404:
                case 405:
                case 406:
                case 407:
                case 408:
                case 409:
                case 410:
                case 411:
                case 412:
                case 413:
                case 414:
                case 415:
                case 416:
                case 417:
                case 419:
                case 421:
                case 422:
                case 423:
                case 424:
                    obj = PIMEMessage.BodyGROUPAction.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                case 200:
                    // Type 200 nests a whole packet in the body and type 300 an RPC packet; no
                    // typed getter reads either one, so callers cast the result of getParsedBody
                    // themselves.
                    obj = PIMEMessage.Packet.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                case 300:
                    obj = PIMEMessage.RpcPacket.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                case 18:
                    obj = PIMEMessage.BodyArticle.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                case 15:
                    obj = PIMEMessage.BodyPaymentNotice.newBuilder().mergeFrom(packetBuilder.getBody());
                    break;
                // these types keep their type number instead of a parsed body
                case 100:
                    obj = 100;
                    break;
                case 101:
                    obj = 101;
                    break;
                case 102:
                    obj = 102;
                    break;
                // Example: body type 402 is not listed, so the result is the raw body bytes. The
                // 999 stored in type reaches bodyType only through the Throwable branch, while a
                // normal exit stores the packet's own number.
                default:
                    obj = packetBuilder.getBody();
                    type = 999;
                    break;
            }
            parsedType = packetBuilder.getBodytype();
        } catch (Exception ex) {
            cachedBody = obj;
            bodyType = 999;
            return cachedBody;
        } catch (Throwable t) {
            cachedBody = obj;
            bodyType = type;
            throw t;
        }
        cachedBody = obj;
        bodyType = parsedType;

        return cachedBody;
    }

    /**
     * Each typed getter compares the packet's current body type with its own number before
     * casting. Because the parsed builder is memoized, this relies on the body type not changing
     * after the first parse. Each call builds a new message from the builder.
     */
    public PIMEMessage.BodyTXT getTxtBody() {
        if (getParsedBody() != null && packetBuilder.getBodytype() == 0) {
            return ((PIMEMessage.BodyTXT.Builder) getParsedBody()).build();
        }
        return null;
    }

    public PIMEMsgSystem.BodyKickNotify getKickNotifyBody() {
        if (getParsedBody() != null && packetBuilder.getBodytype() == 501) {
            return ((PIMEMsgSystem.BodyKickNotify.Builder) getParsedBody()).build();
        }
        return null;
    }

    public PIMEMessage.BodyEMOTICON getEmoticonBody() {
        if (getParsedBody() != null && packetBuilder.getBodytype() == 17) {
            return ((PIMEMessage.BodyEMOTICON.Builder) getParsedBody()).build();
        }
        return null;
    }

    public PIMEMessage.BodyHyperlinkTxt getHyperlinkTxtBody() {
        if (getParsedBody() != null && packetBuilder.getBodytype() == 16) {
            return ((PIMEMessage.BodyHyperlinkTxt.Builder) getParsedBody()).build();
        }
        return null;
    }

    public PIMEMessage.BodyPaymentNotice getPaymentNoticeBody() {
        if (getParsedBody() != null && packetBuilder.getBodytype() == 15) {
            return ((PIMEMessage.BodyPaymentNotice.Builder) getParsedBody()).build();
        }
        return null;
    }

    public PIMEMessage.BodyAUD getAudioBody() {
        if (getParsedBody() != null && packetBuilder.getBodytype() == 1) {
            return ((PIMEMessage.BodyAUD.Builder) getParsedBody()).build();
        }
        return null;
    }

    public PIMEMessage.BodyIMG getImageBody() {
        if (getParsedBody() != null && packetBuilder.getBodytype() == 2) {
            return ((PIMEMessage.BodyIMG.Builder) getParsedBody()).build();
        }
        return null;
    }

    public PIMEMessage.BodyURL getUrlBody() {
        if (getParsedBody() != null && packetBuilder.getBodytype() == 3) {
            return ((PIMEMessage.BodyURL.Builder) getParsedBody()).build();
        }
        return null;
    }

    public PIMEMessage.BodyFILE getFileBody() {
        if (getParsedBody() != null && packetBuilder.getBodytype() == 4) {
            return ((PIMEMessage.BodyFILE.Builder) getParsedBody()).build();
        }
        return null;
    }

    public PIMEMessage.BodyVCARD getVcardBody() {
        if (getParsedBody() != null && packetBuilder.getBodytype() == 5) {
            return ((PIMEMessage.BodyVCARD.Builder) getParsedBody()).build();
        }
        return null;
    }

    public PIMEMessage.BodyUrlNotice getUrlNoticeBody() {
        if (getParsedBody() != null && packetBuilder.getBodytype() == 14) {
            return ((PIMEMessage.BodyUrlNotice.Builder) getParsedBody()).build();
        }
        return null;
    }

    public PIMEMessage.BodyVIDEO getVideoBody() {
        if (getParsedBody() != null && packetBuilder.getBodytype() == 7) {
            return ((PIMEMessage.BodyVIDEO.Builder) getParsedBody()).build();
        }
        return null;
    }

    public PIMEMessage.BodyLOCATION getLocationBody() {
        if (getParsedBody() != null && packetBuilder.getBodytype() == 8) {
            return ((PIMEMessage.BodyLOCATION.Builder) getParsedBody()).build();
        }
        return null;
    }

    /**
     * Sets groupAction from the same number list that parseBody uses for group actions, then
     * builds from the memoized builder; any other number returns null.
     */
    public PIMEMessage.BodyGROUPAction getGroupActionBody() {
        boolean groupAction = false;
        switch (packetBuilder.getBodytype()) {
            case 400:
            case 401:
            case 403:
            case 404:
            case 405:
            case 406:
            case 407:
            case 408:
            case 409:
            case 410:
            case 411:
            case 412:
            case 413:
            case 414:
            case 415:
            case 416:
            case 417:
            case 419:
            case 421:
            case 422:
            case 423:
            case 424:
                groupAction = true;
                break;
            default:
                groupAction = false;
                break;
        }
        if (getParsedBody() != null && groupAction == true) {
            return ((PIMEMessage.BodyGROUPAction.Builder) getParsedBody()).build();
        }
        return null;
    }

    /**
     * Each send state carries a numeric code of 0, 1 or 2, held in a private field.
     */
    public enum SendStatus {
        IMEMessagePacketNormal(0),
        IMEMessagePacketFailed(1),
        IMEMessagePacketSending(2);

        private int code;

        SendStatus(int code) {
            this.code = code;
        }
    }

    public enum ReadStatus {
        IMEMessageVoicePacketUnRead,
        IMEMessageVoicePacketRead
    }

}
