/*
 * Process-wide client configuration held in one lazily created instance. Settings are kept as
 * strings in a concurrent map that the constructor seeds. Typed getters parse them on each read,
 * and write a fallback back when a key is missing or not positive. The instance also owns the map
 * of RPC connections shared by endpoint address. As a ConnectionListener it forwards each event to
 * an optional application adapter; DeviceRegistry routes its own listener callbacks here. Byte
 * counters change only through the synchronized add methods.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.LoginProtos.ClientDevType;

/**
 * 该类用于提供客户端配置信息
 */
public class ClientConfig implements ConnectionListener {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ClientConfig instance;

    /**
     * 该值保持唯一
     */
    public static ClientConfig getInstance() {
        if (instance == null) {
            synchronized (ClientConfig.class) {
                if (instance == null) {
                    instance = new ClientConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Every value is stored as a string, including the byte counters, so each numeric getter
     * parses on every call.
     */
    private ConcurrentHashMap<String, String> settings = new ConcurrentHashMap<String, String>();

    private ServiceInfo deviceInfo;

    private boolean loggedIn = false;

    private int maxRetries = 3;

    public static enum Protocol {
        tcp, udp, ws, http, https
    }

    /**
     * Connections shared between endpoints, keyed by resolved socket address;
     * Endpoint.obtainConnection reads and fills it when shared pooling is on, and removeConnection
     * closes what it removes.
     */
    protected ConcurrentHashMap<InetSocketAddress, RpcConnection> connections;

    private ClientConfig() {
        connections = new ConcurrentHashMap<InetSocketAddress, RpcConnection>();
        /**
         * ********默认配置*********
         */
        settings.put("byteReceived", "0");
        settings.put("byteSend", "0");
        settings.put("callTimeout", String.valueOf(1000 * 10)); // 毫秒
        // Evaluates left to right as (1024 / 4) * 3 = 768.
        settings.put("maxUdpPacketSize", String.valueOf(1024 / 4 * 3));
        settings.put("defaultTimeout", String.valueOf(10));
        settings.put("maxPingDelay", String.valueOf(90));
        settings.put("minPingDelay", String.valueOf(6));
        settings.put("maxLongRpcNumPerAddr", String.valueOf(1));
        settings.put("shortKeepAlive", String.valueOf(15));
        settings.put("shortMaxPoolSize", String.valueOf(3));
        settings.put("shortRecentUseJudge", String.valueOf(3));
        settings.put("initRetryDelay", String.valueOf(2));
        settings.put("maxRetryDelay", String.valueOf(10));
        // 设备类型
        settings.put("deviceType", Integer.toString(9));

        // 默认短链接服务器地址
        settings.put("defaultShortAddress", "tcp://s.rpc.example:5252");
        // 默认长链接服务器地址
        settings.put("defaultLongAddress", "tcp://l.rpc.example:5252");
        // 加密短链接服务器地址
        settings.put("instantShortAddress", "tcp://i.rpc.example:5252");
        // token协商服务
        settings.put("defaultAuthTokenAddress", "tcp://sec.rpc.example:5252");
        // 默认端口设置
        settings.put("defaultPort", "5252");
        // 最小ping超时时间
        settings.put("minPingTimeout", "15000");
    }

    /**
     * Receiver of every forwarded event; while it is null each callback below is dropped without
     * notice.
     */
    private ConnectionListenerAdapter adapter;

    public void setAdapter(ConnectionListenerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPingDelay(long delay) {
        if (adapter != null)
            adapter.onPingDelay(delay);
    }

    @Override
    public void onConnected(ServerRpcMessage rpcMsg) {
        if (adapter != null)
            adapter.onConnected(rpcMsg);
    }

    @Override
    public void onDisconnected(ServerRpcMessage rpcMsg) {
        if (adapter != null)
            adapter.onDisconnected(rpcMsg);
    }

    @Override
    public void onMessage(ServerRpcMessage rpcMsg) {
        if (adapter != null)
            adapter.onMessage(rpcMsg);
    }

    /**
     * Not part of ConnectionListener; DeviceRegistry calls it when a registration succeeds and
     * passes the endpoint key, not a network address.
     */
    public void onRedirect(String address) {
        if (adapter != null)
            adapter.onRedirect(address);
    }

    @Override
    public void onError(ServerRpcMessage rpcMsg, Exception exception) {
        if (adapter != null)
            adapter.onError(rpcMsg, exception);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    /**
     * Returns the parsed value only when it is above zero; a missing key or a value of zero or
     * less is overwritten with defaultVal, so later reads see the default. A non-numeric string
     * makes Integer.parseInt throw NumberFormatException. Example: a stored "0" with default 3
     * stores "3" and returns 3.
     */
    private int getIntSetting(String key, int defaultVal) {
        String intValue = settings.get(key);
        if (intValue != null) {
            int val = Integer.parseInt(intValue);
            if (val > 0)
                return val;
        }
        settings.put(key, Integer.toString(defaultVal));
        return defaultVal;
    }

    /**
     * Same rule with long parsing; for the byte counters the seeded "0" is not positive, so the
     * default 0 is written back and returned.
     */
    private long getLongSetting(String key, long defaultVal) {
        String intValue = settings.get(key);
        if (intValue != null) {
            long val = Long.parseLong(intValue);
            if (val > 0)
                return val;
        }
        settings.put(key, Long.toString(defaultVal));
        return defaultVal;
    }

    private void putLongSetting(String key, long defaultVal) {
        if (key == null)
            return;
        settings.put(key, Long.toString(defaultVal));
    }

    public int getShortRecentUseLimit() {
        return getIntSetting("shortRecentUseJudge", 3);
    }

    /**
     * The literal below is reached only when the key was removed from the map; the constructor
     * seeds the same value.
     */
    public String getDefaultAuthTokenAddress() {
        String addr = settings.get("defaultAuthTokenAddress");
        if (addr != null) {
            return addr;
        }
        return "tcp://sec.rpc.example:5252";
    }

    public void setDefaultAuthTokenAddress(String addr) {
        if (addr != null)
            settings.put("defaultAuthTokenAddress", addr);
    }

    public void setDefaultShortAddress(String defaultShortAddress) {
        if (defaultShortAddress != null)
            settings.put("defaultShortAddress", defaultShortAddress);
    }

    public String getDefaultLongAddress() {
        String addr = settings.get("defaultLongAddress");
        if (addr != null) {
            return addr;
        }
        return "tcp://l.rpc.example:5252";
    }

    public void setDefaultLongAddress(String defaultLongAddress) {
        if (defaultLongAddress != null)
            settings.put("defaultLongAddress", defaultLongAddress);
    }

    /**
     * Built once and cached, so later changes to deviceType do not affect it. A deviceType from 1
     * to 9 selects ClientDevType.forNumber; a missing key or any other number falls back to
     * ECLIENTDEVTYPE_JVM. Example: the seeded "9" gives forNumber(9).
     */
    public ServiceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new ServiceInfo();
            String intValue = settings.get("deviceType");
            if (intValue != null) {
                int val = Integer.parseInt(intValue);
                if (1 <= val && val <= 9) {
                    deviceInfo.setKind(ClientDevType.forNumber(val));
                    return deviceInfo;
                }
            }
            deviceInfo.setKind(ClientDevType.ECLIENTDEVTYPE_JVM);
        }
        return deviceInfo;
    }

    /**
     * The 30000 fallback applies only when callTimeout is missing or not positive; otherwise the
     * seeded 10000 ms is returned.
     */
    public long getCallTimeout() {
        return getLongSetting("callTimeout", 1000 * 30);
    }

    public ClientDevType getDeviceType() {
        return getDeviceInfo().getKind();
    }

    public int getMaxRetryDelay() {
        return getIntSetting("maxRetryDelay", 10);
    }

    /**
     * The fallback is 1 but the constructor seeds 2, so callers get 2 unless the setting was
     * cleared or made non-positive.
     */
    public int getInitRetryDelay() {
        return getIntSetting("initRetryDelay", 1);
    }

    /**
     * Seconds: ShortRpcEndpoint sleeps 1000 times this value between recycle passes.
     */
    public int getShortKeepAlive() {
        return getIntSetting("shortKeepAlive", 15);
    }

    public int getShortMaxPoolSize() {
        return getIntSetting("shortMaxPoolSize", 3);
    }
    
    public int getMinPingDelay() { 
        return getIntSetting("minPingDelay", 6);
    }
    
    public int getMaxPingDelay() { 
        return getIntSetting("maxPingDelay", 90);
    }
    
    public int getMaxUdpPacketSize() { 
        return getIntSetting("maxUdpPacketSize", 1024 / 4 * 3);
    }

    /**
     * In seconds; LongRpcEndpoint multiplies it by 1000 for its retry sleep and resend timeout.
     */
    public int getDefaultTimeout() {
        return getIntSetting("defaultTimeout", 10);
    }

    public long getByteReceived() {
        return getLongSetting("byteReceived", 0);
    }

    public long getByteSent() {
        return getLongSetting("byteSend", 0);
    }

    public int getMinPingTimeout() {
        return getIntSetting("minPingTimeout", (int) (1000 * 15));
    }

    /**
     * synchronized makes the read, add and write a single step for concurrent callers; e.g. a
     * stored 100 plus 60 becomes "160".
     */
    public synchronized void addReceivedBytes(int packageSize) {
        putLongSetting("byteReceived", getByteReceived() + packageSize);
    }

    public synchronized void addSentBytes(int packageSize) {
        putLongSetting("byteSend", getByteSent() + packageSize);
    }

    public RpcConnection getConnection(InetSocketAddress addr) {
        return connections.get(addr);
    }

    /**
     * Returns the connection already stored for addr, or null when conn was inserted, which lets
     * racing endpoints settle on one instance.
     */
    public RpcConnection putConnectionIfAbsent(InetSocketAddress addr, RpcConnection conn) {
        return connections.putIfAbsent(addr, conn);
    }

    /**
     * Closes the removed connection before returning it, so the caller gets either a closed
     * instance or null.
     */
    public RpcConnection removeConnection(InetSocketAddress addr) {
        RpcConnection conn = connections.remove(addr);
        if (conn != null) {
            conn.close();
        }
        return conn;
    }

}
