/*
 * Packet holds one IM frame (header, command type, method name, optional extra head and body) and
 * turns it into bytes and back. encode stamps the header with the extra head's length and the
 * server time in seconds, then writes the length prefix, header, command byte, extra head and
 * RpcMessage in that order. decode reads the same layout without the prefix and throws
 * DecodeException when the header, its version or the RpcMessage cannot be read. The sequence
 * accessors read and write the header that encode sends.
 */
package unnamed;

/**
 * One packet of the IM connection. On the wire (all big-endian):
 * <pre>
 * int32 length of the rest | PacketHeader (16 bytes) | int8 cmd type | extra head (header.extra
 * bytes, present when flag 0x80 is set) | RpcMessage (int32 name length | name | data)
 * </pre>
 * A reply or error carries the request's msg_seq in its ack_seq.
 */
public class Packet {

    private PacketHeader header;
    private int cmdType;
    private String method;
    private byte[] extraHead;
    private byte[] data;

    public Packet(CmdType cmdType, String method, byte[] data, byte[] extraHead) {
        this(new PacketHeader(), cmdType.getCode(), method, data, extraHead);
    }

    private Packet(PacketHeader header, int cmdType, String method, byte[] data, byte[] extraHead) {
        this.header = header;
        this.cmdType = cmdType;
        // A null method becomes "" and null data an empty array, so encode and toString can use
        // them without null checks.
        this.method = method == null ? "" : method;
        this.data = data == null ? new byte[0] : data;
        this.extraHead = extraHead;
    }

    public int getCmdType() {
        return cmdType;
    }

    public String getMethod() {
        return method;
    }

    public byte[] getExtraHead() {
        return extraHead;
    }

    public byte[] getData() {
        return data;
    }

    public short getSequence() {
        return header.getSequence();
    }

    public void setSequence(short sequence) {
        header.setSequence(sequence);
    }

    public short getAckSequence() {
        return header.getAckSequence();
    }

    public void setAckSequence(short ackSequence) {
        header.setAckSequence(ackSequence);
    }

    /**
     * The whole frame, length prefix included.
     */
    public byte[] encode() {
        header.setPayload(extraHead);
        // The extra field carries the extra head's length as a short; decode masks it with 0xffff,
        // so lengths up to 65535 come back unchanged.
        header.setExtra((short) header.getPayloadLength());
        header.setTimestamp((int) (TimeSync.getInstance().getServerTimeMs() / 1000));
        byte[] message = new RpcMessage(method, data).encode();
        // For example, a 16-byte header, no extra head and a 10-byte message give 4 + 16 + 1 + 0 +
        // 10 = 31 bytes, and the prefix written next holds 27.
        byte[] frame = new byte[4 + PacketHeader.getHeaderLength() + 1 + header.getPayloadLength() + message.length];
        ByteBuffer encoder = new ByteBuffer(frame);
        encoder.writeInt(frame.length - 4);
        header.writeTo(encoder);
        encoder.writeByte((byte) cmdType);
        if (header.getPayloadLength() > 0) {
            encoder.writeBytes(extraHead);
        }
        encoder.writeBytes(message);
        return frame;
    }

    /**
     * Decodes a frame without its length prefix.
     */
    public static Packet decode(byte[] frame) throws DecodeException {
        ByteBuffer decoder = new ByteBuffer(frame);
        PacketHeader header = new PacketHeader();
        if (header.readFrom(decoder) != 0 || header.getVersion() != PacketHeader.version) {
            throw new DecodeException(-1, "Invalid packet header");
        }
        int cmdType = decoder.readByte();
        byte[] extraHead = null;
        if (header.isExtended()) {
            // The mask reads the 16-bit length as unsigned, so a stored short of -1 means 65535
            // bytes.
            extraHead = decoder.readBytes(header.getExtra() & 0xffff);
        }
        // Every byte left after the extra head belongs to the RpcMessage.
        RpcMessage message = new RpcMessage().decode(decoder.readBytes(decoder.remaining()));
        if (message == null) {
            throw new DecodeException(-1, "Invalid rpc message");
        }
        return new Packet(header, cmdType, message.getName(), message.getBody(), extraHead);
    }

    @Override
    public String toString() {
        return "Packet{cmd=" + cmdType + ", method=" + method + ", seq=" + getSequence() + ", ack=" + getAckSequence()
                + ", data=" + data.length + "}";
    }
}
