package server;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AuthKey;
import unnamed.LoginProtos.ClientInfo;
import unnamed.LoginProtos.RegCode;
import unnamed.LoginProtos.RegisterResponse;

/**
 * The IM long-connection side of the stand-in: one TCP listener on 127.0.0.1, one thread per
 * connection, framing as the app's client transport writes it (wire format in README.md). It
 * answers pings with its time, registers clients (answers set up with {@link #nextRegister}),
 * pushes requests to connected clients, and runs the auth-key exchange ({@link AuthKeyExchange}).
 */
public class ImServer {

    public static final int REQUEST = 0, REPLY = 1, NOTIFY = 2, ERROR = 3, PING = 4, REGNTF = 5, PULL = 6;
    public static final int CODE_SERVER_ERROR = 500, CODE_UNKNOWN_METHOD = 504;

    private static final int HEADER_LENGTH = 16;
    private static final int MAX_FRAME = 16 * 1024 * 1024;
    private static final long PUSH_TIMEOUT_MS = 10000;

    /** One registration (regntf) received: what the client sent and what it was answered. */
    public static class Registration {
        public final int connection;
        public final ClientInfo info;
        public final RegisterResponse answer;
        public final long time;

        Registration(int connection, ClientInfo info, RegisterResponse answer) {
            this.connection = connection;
            this.info = info;
            this.answer = answer;
            this.time = System.currentTimeMillis();
        }
    }

    /** A client's answer to a push: cmd REPLY (data) or ERROR (errorCode, errorMessage), or -1 when none came. */
    public static class Reply {
        public final int connection;
        public final String method;
        public volatile int cmd = -1;
        public volatile byte[] data;
        public volatile int errorCode;
        public volatile String errorMessage;
        final CountDownLatch done = new CountDownLatch(1);

        Reply(int connection, String method) {
            this.connection = connection;
            this.method = method;
        }

        public boolean isReply() {
            return cmd == REPLY;
        }

        @Override
        public String toString() {
            return "Reply{" + method + " cmd=" + cmd + (cmd == ERROR ? " " + errorCode + " " + errorMessage
                    : " data=" + (data == null ? 0 : data.length)) + "}";
        }
    }

    /** One decoded frame. */
    static class Frame {
        int cmd;
        short seq, ack;
        byte[] extra;
        String method;
        byte[] data;
    }

    /** One accepted TCP connection. A connection that sent pull is a long one and gets pushes. */
    class Client {
        final int id;
        final Socket socket;
        final OutputStream out;
        volatile boolean pulled;
        /** The account whose requests this connection last carried (callerIs), or null. */
        volatile String jid;
        final Map<Short, Reply> waiting = new ConcurrentHashMap<>();

        Client(int id, Socket socket) throws IOException {
            this.id = id;
            this.socket = socket;
            this.out = new BufferedOutputStream(socket.getOutputStream());
        }

        void send(int cmd, short ack, String method, byte[] data) throws IOException {
            byte[] frame = encode(cmd, nextSeq(), ack, method, data);
            synchronized (out) {
                out.write(frame);
                out.flush();
            }
        }

        /** Sends a request (or notify) to this client; a request's answer lands in the returned Reply. */
        Reply push(int cmd, String method, byte[] data) {
            Reply r = new Reply(id, method);
            short seq = nextSeq();
            if (cmd == REQUEST) {
                waiting.put(seq, r);
                replies.add(r);
            }
            try {
                byte[] frame = encode(cmd, seq, (short) 0, method, data);
                synchronized (out) {
                    out.write(frame);
                    out.flush();
                }
            } catch (IOException e) {
                waiting.remove(seq);
                r.done.countDown();
            }
            if (cmd != REQUEST) r.done.countDown();
            return r;
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private final ServerSocket listener;
    private final AuthKeyExchange authKeys = new AuthKeyExchange();
    private final AtomicInteger connectionCount = new AtomicInteger();
    private final AtomicInteger pingCount = new AtomicInteger();
    private final AtomicInteger seq = new AtomicInteger();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private final List<Reply> replies = new CopyOnWriteArrayList<>();
    private final Deque<RegisterResponse> nextRegisterAnswers = new ArrayDeque<>();
    private final Deque<Object[]> held = new ArrayDeque<>();
    private volatile boolean stopped;

    private ImServer(int port) throws IOException {
        listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "im-accept");
        t.setDaemon(true);
        t.start();
    }

    /** Listens on 127.0.0.1:port (0 = any free port). */
    public static ImServer start(int port) throws IOException {
        return new ImServer(port);
    }

    public int port() {
        return listener.getLocalPort();
    }

    public void stop() {
        stopped = true;
        try {
            listener.close();
        } catch (IOException e) {
            // closing anyway
        }
        dropClients();
    }

    // ---- test API ----

    /** The next registration is answered with code (SUCCESS when nothing is set up). */
    public void nextRegister(RegCode code) {
        RegisterResponse.RegisterResponseBuilder b = RegisterResponse.newBuilder().setRegCode(code);
        if (code == RegCode.ERegCode_REDIRECT) b.setRedirectUrl("tcp://127.0.0.1:" + port());
        if (code == RegCode.ERegCode_RETRYLATER) b.setRetryAfter(1);
        nextRegister(b.buildChecked());
    }

    /** The next registration is answered with this response; several queue up in order. */
    public synchronized void nextRegister(RegisterResponse answer) {
        nextRegisterAnswers.add(answer);
    }

    public List<Registration> registrations() {
        return new ArrayList<>(registrations);
    }

    /**
     * Sends request method(data) to every connected long client and waits up to 10 s for each
     * answer. With no client connected the push is held and sent after the next pull; its answer
     * then shows in replies().
     */
    public List<Reply> push(String method, byte[] data) {
        List<Reply> sent = new ArrayList<>();
        synchronized (this) {
            for (Client c : clients) {
                if (c.pulled) sent.add(c.push(REQUEST, method, data));
            }
            if (sent.isEmpty()) held.add(new Object[]{REQUEST, method, data});
        }
        for (Reply r : sent) {
            try {
                r.done.await(PUSH_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return sent;
    }

    /** Sends notify method(data) (no answer) to every connected long client; returns how many got it. */
    public synchronized int notifyClients(String method, byte[] data) {
        int n = 0;
        for (Client c : clients) {
            if (c.pulled) {
                c.push(NOTIFY, method, data);
                n++;
            }
        }
        if (n == 0) held.add(new Object[]{NOTIFY, method, data});
        return n;
    }

    /** Marks the connection whose request is being handled on this thread as jid's (pushTo finds it). */
    public void callerIs(String jid) {
        Client c = current.get();
        if (c != null) c.jid = jid;
    }

    /** Sends request method(data) to jid's connected long clients without waiting (answers in replies()); returns how many got it. */
    public int pushTo(String jid, String method, byte[] data) {
        int n = 0;
        for (Client c : clients) {
            if (c.pulled && jid.equals(c.jid)) {
                c.push(REQUEST, method, data);
                n++;
            }
        }
        return n;
    }

    /** Every push answer so far (or still awaited), oldest first. */
    public List<Reply> replies() {
        return new ArrayList<>(replies);
    }

    /** The key of the last completed auth-key exchange, or null. */
    public AuthKey authKey() {
        return authKeys.lastKey();
    }

    /** Closes every connected socket; returns how many. */
    public int dropClients() {
        int n = 0;
        for (Client c : clients) {
            c.close();
            n++;
        }
        return n;
    }

    /** Connections accepted since start. */
    public int connectionCount() {
        return connectionCount.get();
    }

    /** Connections open now. */
    public int connectedCount() {
        return clients.size();
    }

    public int pingCount() {
        return pingCount.get();
    }

    // ---- connections ----

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket s = listener.accept();
                s.setTcpNoDelay(true);
                Client c = new Client(connectionCount.incrementAndGet(), s);
                clients.add(c);
                Thread t = new Thread(() -> readLoop(c), "im-conn-" + c.id);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!stopped) System.err.println("im accept: " + e);
            }
        }
    }

    private void readLoop(Client c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            while (true) {
                int length = in.readInt();
                if (length <= HEADER_LENGTH || length > MAX_FRAME) throw new IOException("bad frame length " + length);
                byte[] frame = new byte[length];
                in.readFully(frame);
                handle(c, decode(frame));
            }
        } catch (IOException e) {
            // connection closed or broken frame: drop it
        } finally {
            c.close();
            clients.remove(c);
            for (Reply r : c.waiting.values()) r.done.countDown();
            c.waiting.clear();
        }
    }

    private void handle(Client c, Frame f) throws IOException {
        switch (f.cmd) {
            case PING:
                pingCount.incrementAndGet();
                byte[] now = new byte[8];
                long t = System.currentTimeMillis();
                for (int i = 0; i < 8; i++) now[i] = (byte) (t >>> (56 - 8 * i));
                c.send(REPLY, f.seq, "", now);
                break;
            case PULL:
                c.pulled = true;
                List<Object[]> toSend;
                synchronized (this) {
                    toSend = new ArrayList<>(held);
                    held.clear();
                }
                for (Object[] p : toSend) c.push((Integer) p[0], (String) p[1], (byte[]) p[2]);
                break;
            case REGNTF:
                register(c, f);
                break;
            case REQUEST:
                request(c, f);
                break;
            case NOTIFY:
                break;
            case REPLY:
            case ERROR:
                Reply r = c.waiting.remove(f.ack);
                if (r != null) {
                    if (f.cmd == ERROR && f.data.length >= 2) {
                        r.errorCode = (short) (((f.data[0] & 0xff) << 8) | (f.data[1] & 0xff));
                        r.errorMessage = new String(f.data, 2, f.data.length - 2, StandardCharsets.UTF_8);
                    }
                    r.data = f.data;
                    r.cmd = f.cmd;
                    r.done.countDown();
                }
                break;
            default:
                break;
        }
    }

    private void register(Client c, Frame f) throws IOException {
        ClientInfo info;
        try {
            info = ((ClientInfo.ClientInfoBuilder) ClientInfo.newBuilder().mergeFrom(f.data)).buildPartial();
        } catch (InvalidProtocolBufferException e) {
            sendError(c, f, CODE_SERVER_ERROR, "bad ClientInfo: " + e.getMessage());
            return;
        }
        RegisterResponse answer;
        synchronized (this) {
            answer = nextRegisterAnswers.poll();
        }
        if (answer == null) answer = RegisterResponse.newBuilder().setRegCode(RegCode.ERegCode_SUCCESS).buildChecked();
        registrations.add(new Registration(c.id, info, answer));
        c.send(REPLY, f.seq, "", answer.toByteArray());
    }

    /** Answers the client's own IM requests (other than the auth-key exchange); null: unknown method. */
    public interface RequestHandler {
        byte[] handle(String method, byte[] data) throws Exception;
    }

    public volatile RequestHandler requestHandler;
    /** The connection whose request the handler is answering on this thread. */
    private final ThreadLocal<Client> current = new ThreadLocal<>();

    private void request(Client c, Frame f) throws IOException {
        if (!f.method.startsWith(AuthKeyExchange.PREFIX) && requestHandler != null) {
            byte[] answer;
            try {
                current.set(c);
                answer = requestHandler.handle(f.method, f.data);
            } catch (Exception e) {
                sendError(c, f, CODE_SERVER_ERROR, String.valueOf(e.getMessage()));
                return;
            } finally {
                current.remove();
            }
            if (answer != null) {
                c.send(REPLY, f.seq, "", answer);
                return;
            }
        }
        if (!f.method.startsWith(AuthKeyExchange.PREFIX)) {
            sendError(c, f, CODE_UNKNOWN_METHOD, "Unknown method:" + f.method);
            return;
        }
        byte[] answer;
        try {
            answer = authKeys.handle(f.method.substring(AuthKeyExchange.PREFIX.length()), f.data);
        } catch (AuthKeyExchange.UnknownStepException e) {
            sendError(c, f, CODE_UNKNOWN_METHOD, "Unknown method:" + f.method);
            return;
        } catch (Exception e) {
            sendError(c, f, CODE_SERVER_ERROR, String.valueOf(e.getMessage()));
            return;
        }
        c.send(REPLY, f.seq, "", answer);
    }

    private static void sendError(Client c, Frame f, int code, String message) throws IOException {
        byte[] text = message.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[2 + text.length];
        data[0] = (byte) (code >> 8);
        data[1] = (byte) code;
        System.arraycopy(text, 0, data, 2, text.length);
        c.send(ERROR, f.seq, "", data);
    }

    // ---- framing ----

    private short nextSeq() {
        return (short) (seq.updateAndGet(v -> v >= 65535 ? 1 : v + 1));
    }

    /** A whole frame: int32 length | 16-byte header | cmd | RpcMessage (int32 n | name | data). */
    static byte[] encode(int cmd, short msgSeq, short ackSeq, String method, byte[] data) {
        try {
            byte[] name = (method == null ? "" : method).getBytes(StandardCharsets.US_ASCII);
            byte[] body = data == null ? new byte[0] : data;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            byte fl = 0x32, flags = 1, src = 0, dst = 0;
            int ts = (int) (System.currentTimeMillis() / 1000);
            short extra = 0;
            short crc = (short) (fl + flags + src + dst + msgSeq + ackSeq + ts + extra);
            out.writeInt(HEADER_LENGTH + 1 + 4 + name.length + body.length);
            out.writeByte(fl);
            out.writeByte(flags);
            out.writeByte(src);
            out.writeByte(dst);
            out.writeShort(msgSeq);
            out.writeShort(ackSeq);
            out.writeInt(ts);
            out.writeShort(extra);
            out.writeShort(crc);
            out.writeByte(cmd);
            out.writeInt(name.length);
            out.write(name);
            out.write(body);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decodes a frame without its length prefix; a bad header or message is an IOException. */
    static Frame decode(byte[] b) throws IOException {
        java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(b);
        try {
            byte fl = in.get(), flags = in.get(), src = in.get(), dst = in.get();
            Frame f = new Frame();
            f.seq = in.getShort();
            f.ack = in.getShort();
            int ts = in.getInt();
            short extra = in.getShort();
            short crc = in.getShort();
            if (fl < 0x32 || fl > 0x35) throw new IOException("bad fl " + fl);
            if ((flags & 0x0f) != 1) throw new IOException("bad version " + (flags & 0x0f));
            if ((short) (fl + flags + src + dst + f.seq + f.ack + ts + extra) != crc) throw new IOException("bad crc");
            f.cmd = in.get();
            if ((flags & 0x80) != 0) {
                f.extra = new byte[extra & 0xffff];
                in.get(f.extra);
            }
            int n = in.getInt();
            if (n < 0 || n > in.remaining()) throw new IOException("bad method length " + n);
            byte[] name = new byte[n];
            in.get(name);
            f.method = new String(name, StandardCharsets.US_ASCII);
            f.data = new byte[in.remaining()];
            in.get(f.data);
            return f;
        } catch (java.nio.BufferUnderflowException e) {
            throw new IOException("short frame");
        }
    }
}
