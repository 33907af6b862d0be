/*
 * Builds, writes and parses the fixed packet header described above. Protocol, version and the
 * encrypted, compressed and extended bits live in the protocolCode and flags bytes, which the
 * setters keep in step. writeTo recomputes the additive checksum and emits the fields only when
 * the version nibble is 1. readFrom checks the protocol byte, reads the fields for version 1 and
 * rejects a checksum mismatch. readFrom reports success as 0 and failure as the decoder position
 * where it stopped.
 */
package unnamed;

/**
 * 消息头
 *
 * <pre>
 * HEADER格式
 * +--------+--------+-----------+-----------+---------+---------+---------+---------+---------+
 * | 8bit   | 8bit   | 8bit      | 8bit      | 16bit   | 16bit   | 32bit   | 16bit   | 16bit   |
 * +--------+--------+-----------+-----------+---------+---------+---------+---------+---------+
 * | fl     | flags  | src_type  | dst_type  | msg_seq | ack_seq | send_ts | extra   | crc     |
 * +--------+--------+-----------+-----------+---------+---------+---------+---------+---------+
 * fl 0x32:TCP,0x33:HTTP协议,0x34:WebSocket,0x35:UDP
 *
 * flags: 0-3 协议版本，目前仅支持v1 即值为1
 *        0x20 是否加密
 *        0x40 是否压缩
 *        0x80 是否存在扩展字段
 *
 * crc只是对头部字段做了一个简单求和校验，不一定安全。
 * </pre>
 *
 */

public class PacketHeader {


    public enum Protocol{
        TCP,
        HTTP,
        WEBSOCKET,
        UDP
    }

    /**
     * 1+1+1+1+2+2+4+2+2 = 16 bytes, the size that writeFields emits.
     */
    private static final int LENGTH = 16;
    private static final int VERSION_ONE = 1;
    /**
     * Public and mutable: the constructors read it, so changing it affects every header created
     * afterwards.
     */
    public static byte version = VERSION_ONE;

    private Protocol protocol = Protocol.TCP;
    private byte protocolCode = 0x32;
    private byte flags = 0;
    private byte source;
    private byte destination;
    private short sequence;
    private short ackSequence;
    private int timestamp;
    private short extra;
    private short crc;
    private byte[] payload;
    private int payloadLength;

    /**
     * Sets the flags through the setters, so the version nibble is 1 and the top three bits are
     * clear. This gives flags 0x01 and protocol code 0x32 for TCP.
     */
    public PacketHeader() {
        setProtocol(protocol);
        setVersion(version);
        setEncrypted(false);
        setCompressed(false);
        setExtended(false);
        source = 0;
        destination = 0;
        sequence = 0;
        ackSequence = 0;
        timestamp = 0;
        extra = 0;
        crc = 0;
        payloadLength = 0;
    }

    /**
     * Same defaults as the no-argument constructor, but with the given protocol.
     */
    public PacketHeader(Protocol protocol) {
        setProtocol(protocol);
        setVersion(version);
        setEncrypted(false);
        setCompressed(false);
        setExtended(false);
        source = 0;
        destination = 0;
        sequence = 0;
        ackSequence = 0;
        timestamp = 0;
        extra = 0;
        crc = 0;
        payloadLength = 0;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
        switch (protocol) {
            case TCP:
                protocolCode = 0x32;
                break;
            case HTTP:
                protocolCode = 0x33;
                break;
            case WEBSOCKET:
                protocolCode = 0x34;
                break;
            case UDP:
                protocolCode = 0x35;
                break;
            default:
                protocolCode = 0x32;
                break;
        }
    }

    /**
     * Replaces only the low nibble: flags 0xA3 with version 1 become 0xA1, and a version above 15
     * keeps only its low 4 bits.
     */
    public void setVersion(byte version) {
        flags = (byte) (((byte) (version & 0x0F)) | (flags & 0xF0));
    }


    public byte getVersion() {
        return ((byte) (flags & 0x0F));
    }

    /**
     * No setter touches bit 0x10.
     */
    public void setEncrypted(boolean enable) {
        if (enable) {
            flags |= 0x01 << 5;
        } else {
            flags &= ~(0x01 << 5);
        }
    }

    public boolean isEncrypted() {
        return ((flags & (0x01 << 5)) != 0);
    }

    public boolean isCompressed() {
        return ((flags & (0x01 << 6)) != 0);
    }

    public boolean isExtended() {
        return ((flags & (0x01 << 7)) != 0);
    }

    public void setCompressed(boolean compressed) {
        if (compressed) {
            flags |= 0x01 << 6;
        } else {
            flags &= ~(0x01 << 6);
        }
    }

    /**
     * Setting 0x80 makes flags a negative byte, and computeCrc adds it as a signed value.
     */
    public void setExtended(boolean extended) {
        if (extended) {
            flags |= 0x01 << 7;
        } else {
            flags &= ~(0x01 << 7);
        }
    }

    public byte getDestination() {
        return destination;
    }

    public void setDestination(byte destination) {
        this.destination = destination;
    }

    public byte getSource() {
        return source;
    }

    public void setSource(byte source) {
        this.source = source;
    }

    public short getSequence() {
        return sequence;
    }

    public void setSequence(short sequence) {
        this.sequence = sequence;
    }

    public short getAckSequence() {
        return ackSequence;
    }

    public void setAckSequence(short ackSequence) {
        this.ackSequence = ackSequence;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public short getExtra() {
        return extra;
    }

    public void setExtra(short extra) {
        this.extra = extra;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public byte[] getPayload() {
        return payload;
    }

    /**
     * Marks the header extended exactly when the payload is non-empty, and records its length.
     * writeTo writes neither the payload nor its length.
     */
    public void setPayload(final byte[] payload) {
        this.payload = payload;
        if (payload != null && payload.length > 0) {
            setExtended(true);
            payloadLength = payload.length;
        } else {
            payloadLength = 0;
            setExtended(false);
        }
    }

    /**
     * Writes nothing when the version nibble is not 1, leaving the encoder unchanged.
     */
    public void writeTo(final ByteBuffer encoder) {
        if (getVersion() == VERSION_ONE) {
            writeFields(encoder);
        }
    }

    private void writeFields(final ByteBuffer encoder) {
        // The checksum is recomputed from the current fields on every write, so the setters do not
        // need to update it.
        crc = computeCrc();

        encoder.writeByte(protocolCode);
        encoder.writeByte(flags);
        encoder.writeByte(source);
        encoder.writeByte(destination);
        encoder.writeShort(sequence);
        encoder.writeShort(ackSequence);
        encoder.writeInt(timestamp);
        encoder.writeShort(extra);
        encoder.writeShort(crc);
    }

    /**
     * Returns 0 on success. A protocol byte outside 0x32 to 0x35 returns the position just after
     * that byte; a read past the end or a checksum mismatch returns the position reached. Only
     * protocolCode is read, so the protocol enum keeps its old value. A version other than 1
     * returns 0 with the later fields unread.
     */
    public int readFrom(final ByteBuffer decoder) {
        try {
            protocolCode = decoder.readByte();
            if (protocolCode < 0x32 || protocolCode > 0x35) {
                return decoder.position();
            }

            flags = decoder.readByte();
            if (getVersion() == VERSION_ONE) {
                readFields(decoder);
            }
        } catch (final DecodeException e) {
            return decoder.position();
        }
        return 0;
    }

    private void readFields(final ByteBuffer decoder) throws DecodeException {
        source = decoder.readByte();
        destination = decoder.readByte();
        sequence = decoder.readShort();
        ackSequence = decoder.readShort();
        timestamp = decoder.readInt();
        extra = decoder.readShort();
        crc = decoder.readShort();
        if (computeCrc() != crc) {
            throw new DecodeException(-1, "Invalid Header Crc16");
        }
    }

    /**
     * Adds the signed fields into a short and wraps on overflow, so in effect only the low 16 bits
     * of timestamp count. For a default TCP header the sum is 0x32 (50) + flags 1 = 51.
     */
    private short computeCrc() {
        short sum = 0;
        sum += protocolCode;
        sum += flags;
        sum += source;
        sum += destination;
        sum += sequence;
        sum += ackSequence;
        sum += timestamp;
        sum += extra;
        return sum;
    }

    public static int getHeaderLength() {
        return LENGTH;
    }

}
