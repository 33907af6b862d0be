package unnamed;

/**
 * Answers one packet the server sent: a request gets one reply or one error; a notify gets none.
 */
public class PacketSender {

    private final ServerRpcMessage conn;
    private final Packet packet;
    private boolean answered = false;

    public PacketSender(ServerRpcMessage conn, Packet packet) {
        this.conn = conn;
        this.packet = packet;
    }

    public Packet getPacket() {
        return packet;
    }

    public byte[] getData() {
        return packet.getData();
    }

    /**
     * True while an answer can still go out: the packet is a request, it has not been answered
     * and its connection is open.
     */
    public boolean isSuccess() {
        return !answered && packet.getCmdType() == CmdType.request.getCode() && conn.getConnection().isAvailable();
    }

    public void reply(byte[] data) {
        answered = true;
        conn.getConnection().reply(packet, data);
    }

    public void sendError(ErrorCodeException e) {
        answered = true;
        conn.getConnection().replyError(packet, e.getCode(), e.getMessage());
    }
}
