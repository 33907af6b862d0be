/*
 * Runs a framed request and reply client over one socket at a time. call() registers an RpcFuture
 * under a fresh 16-bit sequence, open() connects if needed, and write() sends the frame. Each
 * socket has its own reader thread, which decodes incoming frames and hands them to handle();
 * handle() completes the matching future or passes packets the server starts to CallbackPool. When
 * a reader ends or a ping fails, dropSocket() fails the waiting futures, stops pinging and, while
 * init() is in force, schedules a reconnect. One shared timer pool runs reconnects, call timeouts
 * and pings for all connections.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ClientConfig.Protocol;

/**
 * One TCP connection to the IM server, framed as Packet describes.
 * <p>
 * init() connects in the background and keeps the connection up: after a failed connect or a lost
 * connection it tries again after initRetryDelay seconds, doubling up to maxRetryDelay. A
 * connection that was never init()ed (the short ones) connects on its first call. Replies are
 * matched to calls by msg_seq/ack_seq. startPing() pings at once, then after minPingDelay seconds,
 * doubling up to maxPingDelay; a ping that gets no reply within minPingTimeout drops the
 * connection. The system property linyi.rpc.port, when set, replaces the port.
 */
public class RpcConnection {

    private static Logger log = LoggerFactory.getLogger(RpcConnection.class);

    /** Frames larger than this are treated as a broken stream. */
    private static final int MAX_FRAME = 16 * 1024 * 1024;

    /**
     * Two daemon threads shared by every connection run the reconnect attempts, call timeouts and
     * pings; as daemon threads they do not keep the process alive.
     */
    private static final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "rpc-timer");
            t.setDaemon(true);
            return t;
        }
    });

    public interface PingListener {
        void onPingFinished(RpcConnection connection);
    }

    public String endpointName;

    private final InetSocketAddress address;
    private final Protocol protocol;
    private final int timeoutSeconds;
    private final ServerRpcMessage serverMessage;
    private volatile ConnectionListener listener;
    private volatile PingListener pingListener;

    /**
     * Calls awaiting an answer, keyed by the 16-bit sequence sent with them. A reply, an error, a
     * timeout or a lost connection removes the entry, and only whichever removes it completes the
     * future.
     */
    private final ConcurrentHashMap<Short, RpcFuture> pending = new ConcurrentHashMap<Short, RpcFuture>();
    private final Object writeLock = new Object();
    private volatile Socket socket;
    private volatile OutputStream out;
    private volatile boolean closed = false;
    private volatile boolean keepConnected = false;
    /**
     * Server-clock time in ms of the last frame read or written, or of the connect.
     */
    private volatile long lastActiveTime;
    /**
     * Next reconnect delay in seconds: init() and each successful connect reset it to
     * initRetryDelay, and each failed attempt doubles it.
     */
    private int retryDelay;
    /**
     * Delay in seconds before the next ping, guarded by this object's monitor.
     */
    private int pingDelay;
    private ScheduledFuture<?> pingTask;

    public RpcConnection(InetSocketAddress address, Protocol protocol, int timeoutSeconds) {
        // A non-empty property keeps the host and replaces only the port; a non-numeric value
        // makes parseInt throw here.
        String port = System.getProperty("linyi.rpc.port");
        if (port != null && !port.isEmpty()) {
            address = new InetSocketAddress(address.getHostString(), Integer.parseInt(port));
        }
        this.address = address;
        this.protocol = protocol;
        this.timeoutSeconds = timeoutSeconds;
        this.serverMessage = new ServerRpcMessage(this);
        this.endpointName = protocol + "://" + address.getHostString() + ":" + address.getPort();
        this.lastActiveTime = TimeSync.getInstance().getServerTimeMs();
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void setPingListener(PingListener listener) {
        this.pingListener = listener;
    }

    public ServerRpcMessage getServerMessage() {
        return serverMessage;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public int nextSequence() {
        return SequenceGenerator.getInstance().nextId();
    }

    /**
     * True while at least one call is waiting for its answer.
     */
    public boolean isBusy() {
        return !pending.isEmpty();
    }

    /**
     * False once close() was called (a later call opens it again).
     */
    public boolean isAvailable() {
        return !closed;
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && !s.isClosed();
    }

    /**
     * Connects in the background and keeps reconnecting until close().
     */
    public void init() {
        closed = false;
        keepConnected = true;
        retryDelay = ClientConfig.getInstance().getInitRetryDelay();
        // The first attempt runs at once on the timer, so init() returns without waiting for the
        // socket.
        scheduleConnect(0);
    }

    private void scheduleConnect(long delaySeconds) {
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                connectInBackground();
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }

    private void connectInBackground() {
        // A stale timer run does nothing after close(), on a connection that was never init()ed,
        // or when a call() has already connected.
        if (!keepConnected || closed || isConnected()) {
            return;
        }
        try {
            open();
            retryDelay = ClientConfig.getInstance().getInitRetryDelay();
        } catch (IOException e) {
            log.info("connect to {} failed: {}", endpointName, e.toString());
            ConnectionListener l = listener;
            if (l != null) {
                l.onError(serverMessage, e);
            }
            // Waits the current delay, then doubles it for next time up to the maximum. With an
            // initial 2 and a maximum of 30, the waits are 2, 4, 8, 16, 30, 30 seconds.
            int delay = retryDelay;
            retryDelay = Math.min(retryDelay * 2, ClientConfig.getInstance().getMaxRetryDelay());
            scheduleConnect(delay);
        }
    }

    private void open() throws IOException {
        // Holding the monitor stops call(), send() and the background connect from opening two
        // sockets at once; the isConnected() check lets the second caller reuse the first caller's
        // socket.
        synchronized (this) {
            if (isConnected()) {
                return;
            }
            if (protocol != Protocol.tcp) {
                throw new IOException("unsupported protocol " + protocol);
            }
            final Socket s = new Socket();
            try {
                // connect() takes milliseconds, so the seconds setting is scaled.
                s.connect(address, timeoutSeconds * 1000);
                s.setTcpNoDelay(true);
                out = new BufferedOutputStream(s.getOutputStream());
            } catch (IOException e) {
                // A socket that failed to connect is closed so it does not leak, and then the
                // error goes to the caller.
                s.close();
                throw e;
            }
            // socket is assigned after out, so once isConnected() is true, write() finds a stream.
            socket = s;
            closed = false;
            lastActiveTime = TimeSync.getInstance().getServerTimeMs();
            // The reader is handed this socket so it can later tell whether it is still the
            // current one.
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    readLoop(s);
                }
            }, "rpc-reader-" + endpointName);
            reader.setDaemon(true);
            reader.start();
        }
    }

    private void readLoop(Socket s) {
        try {
            ConnectionListener l = listener;
            if (l != null) {
                l.onConnected(serverMessage);
            }
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                // Each frame is a 4-byte big-endian length followed by that many bytes. A length
                // no larger than the header, or over MAX_FRAME, ends the loop as a broken stream.
                int length = in.readInt();
                if (length <= PacketHeader.getHeaderLength() || length > MAX_FRAME) {
                    throw new DecodeException(-1, "Invalid frame length:" + length);
                }
                byte[] frame = new byte[length];
                in.readFully(frame);
                lastActiveTime = TimeSync.getInstance().getServerTimeMs();
                // The 4 added bytes count the length prefix itself, so a 100-byte frame adds 104.
                ClientConfig.getInstance().addReceivedBytes(length + 4);
                handle(Packet.decode(frame));
            }
        } catch (Exception e) {
            // When the socket is no longer current, close() or an earlier drop has already ended
            // it and the exception is expected, so it is not logged.
            if (socket == s) {
                log.info("connection {} lost: {}", endpointName, e.toString());
            }
        } finally {
            // Runs on every exit from the loop, including end of stream.
            dropSocket(s);
        }
    }

    private void handle(Packet packet) {
        RpcFuture future;
        switch (packet.getCmdType()) {
            case 1: // reply
                // Because the timeout removes the entry, a reply that arrives afterwards finds
                // nothing and is dropped.
                future = pending.remove(packet.getAckSequence());
                if (future != null) {
                    future.complete(packet.getData());
                }
                break;
            case 3: // error
                future = pending.remove(packet.getAckSequence());
                if (future != null) {
                    // The error payload is a 2-byte code followed by UTF-8 text, the same layout
                    // replyError() writes.
                    ErrorCodeException error = decodeError(packet.getData());
                    future.setCode((short) error.getCode());
                    future.fail(ErrorType.ERROR_APIFAIL, error);
                }
                break;
            case 0: // request
                // Packets the server starts go to CallbackPool, and then the listener hears that a
                // message came in.
                CallbackPool.getInstance().onRequest(serverMessage, packet);
                notifyMessage();
                break;
            case 2: // notify
                CallbackPool.getInstance().onNotify(serverMessage, packet);
                notifyMessage();
                break;
            default:
                log.debug("ignored packet {}", packet);
        }
    }

    private void notifyMessage() {
        ConnectionListener l = listener;
        if (l != null) {
            l.onMessage(serverMessage);
        }
    }

    /**
     * Closes the socket if it is still the current one: pending calls fail, the listener hears of
     * the disconnection and, after init(), a reconnect is scheduled.
     */
    private void dropSocket(Socket s) {
        // Only a caller that still finds s current clears it, so a drop that races with close() or
        // with a newer socket does nothing.
        synchronized (this) {
            if (socket != s) {
                return;
            }
            socket = null;
            out = null;
        }
        closeQuietly(s);
        stopPing();
        // Waiting calls fail with ERROR_CONNLOST before the listener hears of the disconnection.
        failPending(ErrorType.ERROR_CONNLOST);
        ConnectionListener l = listener;
        if (l != null) {
            l.onDisconnected(serverMessage);
        }
        // The reconnect uses the current retryDelay without doubling it; connectInBackground()
        // doubles it if that attempt fails.
        if (keepConnected && !closed) {
            scheduleConnect(retryDelay);
        }
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private void failPending(ErrorType error) {
        // Iterates over a copy of the keys; remove() returning null means a reply or a timeout
        // took that entry first.
        for (Short seq : new ArrayList<Short>(pending.keySet())) {
            RpcFuture future = pending.remove(seq);
            if (future != null) {
                future.fail(error, null);
            }
        }
    }

    private void write(Packet packet) throws IOException {
        // Encoding happens outside the lock; the lock only stops frames from concurrent writers
        // from interleaving on the stream.
        byte[] frame = packet.encode();
        synchronized (writeLock) {
            OutputStream o = out;
            // out is null before the first connect and after a drop or close().
            if (o == null) {
                throw new IOException("not connected");
            }
            o.write(frame);
            o.flush();
        }
        lastActiveTime = TimeSync.getInstance().getServerTimeMs();
        ClientConfig.getInstance().addSentBytes(frame.length);
    }

    /**
     * Sends a request (cmd null) or the given command and waits for its reply asynchronously. A
     * timeout of 0 or less means the connection's default timeout.
     */
    public RpcFuture call(String name, CmdType cmd, byte[] data, byte[] extraHead, long timeout, RpcCallback callback) {
        // For example, a timeoutSeconds of 10 turns a timeout of 0 into 10000 ms.
        if (timeout <= 0) {
            timeout = 1000L * timeoutSeconds;
        }
        Packet packet = new Packet(cmd == null ? CmdType.request : cmd, name, data, extraHead);
        // The int sequence is cut to 16 bits to fit the packet and the pending key.
        final short seq = (short) nextSequence();
        packet.setSequence(seq);
        final RpcFuture future = new RpcFuture(packet);
        future.setTimeout(timeout);
        future.setCallback(callback);
        // Registered before connecting and writing, so a reply, or a drop that fails every pending
        // call, can find it as soon as the frame is out.
        pending.put(seq, future);
        try {
            open();
        } catch (IOException e) {
            log.info("connect to {} failed: {}", endpointName, e.toString());
            // remove(seq, future) succeeds only if nothing else has completed the future, so it is
            // not failed twice.
            if (pending.remove(seq, future)) {
                future.fail(ErrorType.ERROR_CONNFAIL, null);
            }
            return future;
        }
        try {
            write(packet);
        } catch (IOException e) {
            if (pending.remove(seq, future)) {
                future.fail(ErrorType.ERROR_CONNLOST, null);
            }
            return future;
        }
        // The timeout is armed only after a successful write, because the earlier failures already
        // completed the future.
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                if (pending.remove(seq, future)) {
                    future.fail(ErrorType.ERROR_TIMEOUT, null);
                }
            }
        }, timeout, TimeUnit.MILLISECONDS);
        return future;
    }

    /**
     * One-way: a notify (cmd null) or the given command; no reply is awaited.
     */
    public void send(String name, CmdType cmd, byte[] data, byte[] extraHead) {
        // A failure to send is only logged, and the caller gets no signal.
        Packet packet = new Packet(cmd == null ? CmdType.notify : cmd, name, data, extraHead);
        packet.setSequence((short) nextSequence());
        try {
            open();
            write(packet);
        } catch (IOException e) {
            log.info("send to {} failed: {}", endpointName, e.toString());
        }
    }

    void reply(Packet request, byte[] data) {
        answer(CmdType.reply, request, data);
    }

    void replyError(Packet request, int code, String message) {
        // A null message sends just the 2-byte code, which decodeError() reads back with an empty
        // text.
        byte[] text = (message == null ? "" : message).getBytes(java.nio.charset.Charset.forName("UTF-8"));
        byte[] data = new byte[2 + text.length];
        ByteBuffer encoder = new ByteBuffer(data);
        encoder.writeShort((short) code);
        encoder.writeBytes(text);
        answer(CmdType.error, request, data);
    }

    private void answer(CmdType cmd, Packet request, byte[] data) {
        Packet packet = new Packet(cmd, null, data, null);
        // ackSequence carries the request's sequence so the peer can match the answer, the way
        // handle() matches incoming replies.
        packet.setSequence((short) nextSequence());
        packet.setAckSequence(request.getSequence());
        try {
            write(packet);
        } catch (IOException e) {
            log.info("answer to {} failed: {}", endpointName, e.toString());
        }
    }

    private static ErrorCodeException decodeError(byte[] data) {
        ByteBuffer decoder = new ByteBuffer(data);
        try {
            int code = decoder.readShort();
            return new ErrorCodeException(code, new String(decoder.readBytes(decoder.remaining()), "UTF-8"));
        } catch (Exception e) {
            // A payload that is too short or cannot be decoded becomes code 500, so nothing throws
            // inside the reader thread.
            return new ErrorCodeException(ErrorCodeException.CODE_500, "Invalid error packet");
        }
    }

    /**
     * Asks the server to push what is waiting for this client.
     */
    public void pullMessages() {
        send(null, CmdType.pull, null, null);
    }

    public void startPing() {
        synchronized (this) {
            // Restarts the backoff at minPingDelay and pings at once.
            pingDelay = ClientConfig.getInstance().getMinPingDelay();
        }
        schedulePing(0);
    }

    private synchronized void schedulePing(long delaySeconds) {
        // Cancelling the previous task keeps a single ping schedule per connection.
        if (pingTask != null) {
            pingTask.cancel(false);
        }
        pingTask = timer.schedule(new Runnable() {
            @Override
            public void run() {
                ping();
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }

    private synchronized void stopPing() {
        if (pingTask != null) {
            pingTask.cancel(false);
            pingTask = null;
        }
    }

    private void ping() {
        final Socket s = socket;
        // With no live socket there is no ping, and the schedule ends until startPing() is called
        // again.
        if (s == null || s.isClosed()) {
            return;
        }
        final long sent = System.currentTimeMillis();
        call(null, CmdType.ping, null, null, ClientConfig.getInstance().getMinPingTimeout(), new RpcCallback() {
            @Override
            public void onReply(byte[] data, Object extra) {
                long rtt = System.currentTimeMillis() - sent;
                TimestampMessage serverTime = new TimestampMessage().decode(data);
                if (serverTime != null) {
                    // Assumes the server stamped its time halfway through the round trip: sent
                    // 1000, rtt 200 and server time 5100 give 5100 - 1100 = 4000.
                    TimeSync.getInstance().setOffset(serverTime.getTimestamp() - (sent + rtt / 2));
                }
                ConnectionListener l = listener;
                if (l != null) {
                    l.onPingDelay(rtt);
                }
                PingListener p = pingListener;
                if (p != null) {
                    p.onPingFinished(RpcConnection.this);
                }
                int delay;
                // The next ping waits the current delay, which then doubles up to maxPingDelay;
                // with 5 and 60 the waits run 5, 10, 20, 40, 60.
                synchronized (RpcConnection.this) {
                    delay = pingDelay;
                    pingDelay = Math.min(pingDelay * 2, ClientConfig.getInstance().getMaxPingDelay());
                }
                // A reply that arrives after the socket changed does not restart pinging on the
                // new socket.
                if (socket == s) {
                    schedulePing(delay);
                }
            }

            @Override
            public void onError(RpcException ex) {
                log.info("ping {} failed: {}", endpointName, ex.toString());
                // A failed or timed-out ping drops this socket, which after init() leads to a
                // reconnect; if s is no longer current, this does nothing.
                dropSocket(s);
            }
        });
    }

    /**
     * Fails the calls still waiting and stops pinging.
     */
    public void releaseResources() {
        // Unlike close(), this leaves the socket open and keeps init()'s reconnecting on.
        stopPing();
        failPending(ErrorType.ERROR_CONNLOST);
    }

    public void close() {
        // The flags are set first, so a drop set off by this close does not schedule a reconnect.
        closed = true;
        keepConnected = false;
        stopPing();
        Socket s;
        // Because socket is cleared under the monitor, the reader's dropSocket() returns early
        // once closing s ends its loop, so close() fails the pending calls itself.
        synchronized (this) {
            s = socket;
            socket = null;
            out = null;
        }
        closeQuietly(s);
        failPending(ErrorType.ERROR_CONNLOST);
    }

    @Override
    public String toString() {
        return "RpcConnection{" + endpointName + "}";
    }
}
