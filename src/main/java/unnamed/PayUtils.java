/*
 * Starts payments through Alipay and WeChat and maps results to the strings pay_success, PAY_FAIL,
 * pay_cancel or pay_other. payWithAlipay goes through AlipayOrder with a listener that shows
 * toasts. payAlipay calls PayTask.payV2 directly and converts its result map. payWechatJson parses
 * a JSON order into a PayOrder and hands it to sendWechatPay, which checks the WeChat app before
 * sending a PayReq.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils {

    /**
     * A success toast appears only when the result map holds SUCCESS equal to Y, and any other
     * result shows nothing. onError shows the string it receives as a toast.
     */
    public static void payWithAlipay(String orderInfo, final Activity activity){
        new AlipayOrder.AlipayOrderBuilder()
                .setActivity(activity).setOrderInfo(orderInfo).setListener(new PayResultListener() {
                    @Override
                    public void onResult(Map<String, String> resultMap) {
                        if("Y".equals(resultMap.get("SUCCESS"))){
                            Toast.makeText(activity.getApplicationContext(),"订单支付完成",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(String repayUrl) {
                        Toast.makeText(activity.getApplicationContext(),repayUrl,Toast.LENGTH_LONG).show();
                    }
                }).build().pay();
    }

    /**
     * payV2 blocks until the payment flow finishes, so callers run this off the main thread.
     */
    public static String payAlipay(Activity activity,String payInfo){
        PayTask payTask = new PayTask(activity);
        Map<String,String> result = payTask.payV2(payInfo,true);
        return alipayResultStatus(result);
    }

    public static void payWechatJson(Context activity,String payinfo){
        // Malformed JSON yields null here, which sendWechatPay turns into an error toast.
        PayOrder payOrder = parseWechatOrder(payinfo);
        sendWechatPay(activity,payOrder);
    }

    public static void sendWechatPay(Context context,PayOrder payInfo){
        if(payInfo == null){
            Toast.makeText(context,"数据错误请重试",Toast.LENGTH_LONG).show();
            return;
        }
        // Requires WeChat to be both installed and supporting the API; otherwise this stops with a
        // toast.
        boolean isWXAvailable = isWechatAvailable(context,payInfo.getAppId());
        if(!isWXAvailable){
            Toast.makeText(context,"请安装微信",Toast.LENGTH_LONG).show();
            return;
        }
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context,payInfo.getAppId());
        PayReq payReq = new PayReq();
        // The app is registered with the order's appId before sendReq. timeStamp is sent as the
        // decimal string of the parsed long.
        iwxapi.registerApp(payInfo.getAppId());
        payReq.appId = payInfo.getAppId();
        payReq.partnerId = payInfo.getPartnerId();
        payReq.prepayId = payInfo.getPrepayId();
        payReq.packageValue = payInfo.getPackageValue();
        payReq.nonceStr = payInfo.getNonceStr();
        payReq.timeStamp = String.valueOf(payInfo.getTimestamp());
        payReq.sign = payInfo.getSign();
        iwxapi.sendReq(payReq);
    }

    public static boolean isWechatAvailable(Context context,String wxAppId){
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, wxAppId);
        return iwxapi.isWXAppInstalled()&&iwxapi.isWXAppSupportAPI();
    }

    /**
     * Responses of any other type, and error codes other than 0, -1 and -2, all become pay_other.
     */
    public static String wechatResultStatus(BaseResp resp){
        // 5: 微信支付响应
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                return "pay_success";
            } else if (resp.errCode == -1) {
                return "PAY_FAIL";
            } else if (resp.errCode == -2) {
                return "pay_cancel";
            } else {
                return "pay_other";
            }
        }
        return "pay_other";
    }

    private static String alipayResultStatus(Map<String,String> result){
        // A missing key or any status other than the three listed gives pay_other. The
        // constant-first equals means a null value cannot throw.
        String resultStatus = result.get("resultStatus");
        if ("9000".equals(resultStatus)) {
            return "pay_success";
        } else if ("4000".equals(resultStatus)) {
            return "PAY_FAIL";
        } else if ("6001".equals(resultStatus)) {
            return "pay_cancel";
        } else {
            return "pay_other";
        }
    }

    private static PayOrder parseWechatOrder(String orderInfo){
        try {
            PayOrder payOrder = new PayOrder();
            // optString and optLong give an empty string and 0 for missing keys instead of
            // failing, so only text that does not parse as JSON returns null.
            JSONObject object = new JSONObject(orderInfo);
            String partnerId = object.optString("partnerid");
            String packageValue = object.optString("package");
            String nonceStr = object.optString("noncestr");
            String sign = object.optString("sign");
            String prepayId = object.optString("prepayid");
            String appId = object.optString("appid");
            long timestamp = object.optLong("timestamp");
            payOrder.setAppId(appId);
            payOrder.setPrepayId(prepayId);
            payOrder.setNonceStr(nonceStr);
            payOrder.setPartnerId(partnerId);
            payOrder.setSign(sign);
            payOrder.setTimestamp(timestamp);
            payOrder.setPackageValue(packageValue);
            return payOrder;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
