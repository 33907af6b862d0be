/*
 * Mutable holder describing a service: its name, ClientDevType kind, raw data, addresses and a
 * remark. localAddress, remoteAddress and remark have getters but no setters, and nothing in this
 * class assigns them, so they stay null.
 */
package unnamed;

import unnamed.LoginProtos.ClientDevType;

public class ServiceInfo {

    private String serviceName;
    private ClientDevType kind;
    private byte[] data;
    private String address;
    private String localAddress;
    private String remoteAddress;
    private String remark;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public ClientDevType getKind() {
        return kind;
    }

    public void setKind(ClientDevType kind) {
        this.kind = kind;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getRemark() {
        return remark;
    }

}
