/*
 * A persistent endpoint that registers the device with the server. Construction attaches the
 * listener, marks the endpoint not ready, initialises a connection from the shared pool and
 * subscribes to ping completions. register builds a ClientInfo from ServiceInfo and sends it as a
 * regntf command. RegisterCallback waits and resends on a retry-later code, and retries once on
 * error before handing the result on. When a ping finishes while the endpoint is neither ready nor
 * retrying, it asks RpcManager to register it again.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.protobuf.ByteString;
import java.util.UUID;

import unnamed.RpcConnection.PingListener;
import unnamed.LoginProtos.ClientInfo;
import unnamed.LoginProtos.RegCode;
import unnamed.LoginProtos.RegisterResponse;

public class LongRpcEndpoint extends Endpoint implements PingListener {

    private static Logger log = LoggerFactory.getLogger(LongRpcEndpoint.class);
    private static String clientVersion = "0.1";
    private boolean ready = false;

    private boolean retrying = false;

    /**
     * The listener must be set before obtainConnection, so that the connection it returns gets
     * that listener attached.
     */
    public LongRpcEndpoint(String url, ConnectionListener listener) throws RpcException {
        super(url);
        // 调用的是父类Endpoint中的 public void setListener(ConnectionListener listener)
        this.setListener(listener);
        // 设置是否使用共享连接池
        this.setUseSharedPool(true);
        // 注册状态置为 false
        this.setReady(false);
        // 初始化本地网络连接
        this.obtainConnection().init();
        // 调用 RpcConnection.setPingListener(PingListener listener)
        this.getConnection().setPingListener(this);
    }

    public boolean isRetrying() {
        return retrying;
    }

    public void setRetrying(boolean retrying) {
        this.retrying = retrying;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Marks retrying at once, so pings that finish before the reply do not start a second
     * registration. The appId is the service name, or a fresh random UUID on each call when none
     * is set. The call timeout is connection.getTimeoutSeconds() converted to milliseconds.
     */
    public void register(ServiceInfo deviceInfo, final RpcCallback callback) throws RpcException {

        this.setRetrying(true);

        ClientInfo.ClientInfoBuilder builder = ClientInfo.newBuilder();

        // 设置 appId
        if (deviceInfo.getServiceName() != null) {
            builder.setAppId(deviceInfo.getServiceName());
        } else// 唯一标识一个设备
            builder.setAppId(UUID.randomUUID().toString());

        // 设置version,获取版本号
        builder.setVersion(LongRpcEndpoint.clientVersion);

        // 设置设备类型
        if (deviceInfo.getKind() == null)
            builder.setDevType(ClientConfig.getInstance().getDeviceType());
        else
            builder.setDevType(deviceInfo.getKind());

        // Device data goes through ByteString before it is sent as the imei bytes.
        if (deviceInfo.getData() != null)
            builder.setImeiBytes(ByteString.copyFrom(deviceInfo.getData()));

        // 设置model
        if (deviceInfo.getAddress() != null)
            builder.setModel(deviceInfo.getAddress());

        // 设置 brand 方法
        if (deviceInfo.getLocalAddress() != null)
            builder.setBrand(deviceInfo.getLocalAddress());

        // 设置 systemVersion 方法
        if (deviceInfo.getRemoteAddress() != null)
            builder.setSystemVersion(deviceInfo.getRemoteAddress());

        // 设置 language 方法
        if (deviceInfo.getRemark() != null)
            builder.setLanguage(deviceInfo.getRemark());

        // 设置完成
        byte[] regData = builder.buildChecked().toByteArray();

        // 获取连接(RpcConnection),然后发送注册请求,等待返回服务器的response
        final RpcConnection connection = obtainConnection();
        // 发送注册请求,Cmd.regntf, 服务器返回RegisterResponse
        connection.call(null, CmdType.regntf, regData, null, 1000 * connection.getTimeoutSeconds(), new RegisterCallback(regData, connection, callback));
    }

    @Override
    public void onPingFinished(RpcConnection connection) {
        log.debug("RpcEndPointLong::onPingFinished");
        // 未注册且未在重试时，再次尝试注册
        if (!this.isReady()) {
            if (!this.isRetrying()) {
                RpcManager.getInstance().registerEndpoint(LongRpcEndpoint.this);
            }
        }
    }

    /**
     * Attempts start at 2, so one error triggers one resend and the second error reaches the
     * caller's callback. The counter carries across retry-later resends because the same instance
     * is reused.
     */
    class RegisterCallback implements RpcCallback {

        private int attempts = 2;

        private byte[] requestBytes;

        private final RpcConnection connection;

        private RpcCallback callback;

        public RegisterCallback(byte[] regData, RpcConnection connection, RpcCallback callback) {
            super();
            this.requestBytes = regData;
            this.connection = connection;
            this.callback = callback;
        }

        @Override
        public void onReply(byte[] data, Object extra) {
            try {
                // A parse failure, an interrupt or a send exception lands in the catch and becomes
                // an onError call, which consumes an attempt.
                RegisterResponse regResponse = RegisterResponse.parseFrom(data);
                if (regResponse.getRegCode() == RegCode.ERegCode_SUCCESS) {
                    forwardResponse(data, regResponse);
                } else if (regResponse.getRegCode() == RegCode.ERegCode_RETRYLATER) {
                    // Waits max(defaultTimeout, retryAfter) seconds on the reply thread, then
                    // resends with that wait as the timeout in ms. Example: defaultTimeout 10 and
                    // retryAfter 30 sleep 30 s and resend with a 30000 ms timeout.
                    int timeout = ClientConfig.getInstance().getDefaultTimeout();
                    if (regResponse.getRetryAfter() > timeout)
                        timeout = regResponse.getRetryAfter();
                    Thread.sleep(timeout * 1000);
                    sendRegister(CmdType.regntf, requestBytes, null, timeout * 1000L, this);
                } else {
                    // Codes other than success and retry-later, such as redirect or token refresh,
                    // go to the caller's callback to decide.
                    forwardResponse(data, regResponse);
                }
            } catch (Exception e) {
                onError(new RpcException("Response unknown!"));
            }
        }

        private void forwardResponse(byte[] data, Object response) {
            if (callback != null)
                callback.onReply(data, response);
        }

        @Override
        public void onError(RpcException error) {
            attempts--;

            log.debug("callExceptioned count:{}", attempts);

            // The resend goes straight to the saved connection and uses ClientConfig's call
            // timeout, not the connection's seconds setting.
            if (attempts > 0) {
                // 重新发起注册请求
                connection.call(null, CmdType.regntf, requestBytes, null,
                        ClientConfig.getInstance().getCallTimeout(), this);
            } else if (callback != null)
                callback.onError(error);
        }
    }
}
