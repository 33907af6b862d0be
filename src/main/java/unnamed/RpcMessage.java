/*
 * Named message with an optional body. encode writes the name as a sized string followed by the
 * raw body bytes, and decode reads the name and treats every remaining byte as body. Subclasses
 * override decode to return their own type.
 */
package unnamed;

/**
 * Rpc传输消息抽象
 */
public class RpcMessage {


    protected String name;
    protected byte[] body;

    public byte[] getBody() {
        return body;
    }

    public String getName() {
        return name;
    }

    public RpcMessage() {

    }

    public RpcMessage(String methodName, byte[] body) {
        this.name = methodName;
        this.body = body;
    }

    public byte[] encode() {
        ByteBuffer encoder = new ByteBuffer();
        if (body != null) {
            // The name takes 4 + name.length() bytes, counting one byte per character, so name
            // "ping" with a 3-byte body encodes to 11 bytes.
            byte[] data = new byte[body.length + name.length() + 4];
            encoder.wrap(data);
            encoder.writeString(name);
            encoder.writeBytes(body);
            return data;
        } else {
            byte[] data = new byte[name.length() + 4];
            encoder.wrap(data);
            encoder.writeString(name);
            return data;
        }
    }

    /**
     * 消息解码,重载此方法以实现不同消息类型解码
     *
     * @return 返回this or null
     */
    public RpcMessage decode(byte[] data) {
        // Overwrites name and body on this object and returns it, or returns null on a
        // DecodeException.
        ByteBuffer decoder = new ByteBuffer();
        decoder.wrap(data);
        try {
            name = decoder.readString();
            // The body is every byte after the 4-byte size and the name characters.
            body = decoder.readBytes(data.length - 4 - name.length());
            return this;
        } catch (DecodeException e) {
        }
        return null;
    }

}
