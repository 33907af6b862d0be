package unnamed;

import com.google.protobuf.ByteString;

/**
 * A negotiated 256-byte auth key, its id and the server time of the last handshake step.
 */
public class AuthKey {

    private final ByteString authKey;
    private final long authKeyId;
    private final long timestamp;

    public AuthKey(ByteString authKey, long authKeyId, long timestamp) {
        this.authKey = authKey;
        this.authKeyId = authKeyId;
        this.timestamp = timestamp;
    }

    public long getAuthKeyId() {
        return authKeyId;
    }

    public byte[] getAuthKeyBytes() {
        return authKey.toByteArray();
    }

    public long getTimestamp() {
        return timestamp;
    }
}
