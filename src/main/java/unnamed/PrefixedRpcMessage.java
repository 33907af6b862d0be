/*
 * RpcMessage encoding with a string prefix in front. encode writes the prefix and then the base
 * encoding, and decode strips the prefix and hands the rest to the base decode. Sizes count a
 * string as 4 bytes plus one byte per character.
 */
package unnamed;

/**
 * 带前缀的Rpc消息
 *
 */
public class PrefixedRpcMessage extends RpcMessage {

    private String prefix = "";

    @Override
    public RpcMessage decode(final byte[] data) {
        return decodePrefixed(data);
    }

    public PrefixedRpcMessage decodePrefixed(final byte[] data) {
        if (data == null) {
            return null;
        }
        ByteBuffer decoder = new ByteBuffer();
        RpcMessage req;
        try {
            decoder.wrap(data);
            prefix = decoder.readString();
            // For 20 bytes of data with prefix "ab", the base message gets 20 - 4 - 2 = 14 bytes.
            req = super.decode(decoder.readBytes(data.length - 4 - prefix.length()));
        } catch (DecodeException e) {
            return null;
        }
        // Returns this only when the base decode succeeded; prefix has been overwritten even when
        // it fails.
        return req == null ? null : this;
    }

    @Override
    public byte[] encode() {
        byte[] body = super.encode();
        ByteBuffer encoder = new ByteBuffer();
        byte[] data = new byte[body.length + prefix.length() + 4];
        encoder.wrap(data);
        encoder.writeString(prefix);
        encoder.writeBytes(body);
        return data;
    }
}
