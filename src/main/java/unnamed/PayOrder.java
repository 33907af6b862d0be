/*
 * Plain holder for a WeChat payment order. PayUtils.parseWechatOrder fills it from JSON, and
 * PayUtils.sendWechatPay copies it field by field into a PayReq. Nothing is validated here, so
 * unset string fields stay null and timestamp stays 0.
 */
package unnamed;

public class PayOrder {
    private String partnerId; //商家Id。
    private String packageValue; //扩展字段。
    private String nonceStr; //随机串。
    private String sign; // 签名。
    private String prepayId; //预支付交易会话ID。
    /**
     * Kept as a long here and turned into a decimal string only when the PayReq is built.
     */
    private long timestamp; //时间戳。
    private String appId;

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
