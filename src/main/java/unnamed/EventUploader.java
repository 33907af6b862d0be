/*
 * Turns a list of events into one signed HTTP POST. upload builds query parameters from app,
 * device and session data, wraps the events in a JSON body with app, device and session sections,
 * and signs query plus body with the app key. It then reports success or failure through the
 * callback. The session field decides which session a request describes, and the dispatcher sets
 * it through saveSession before each send. appInfo, deviceInfo and session must all be set before
 * upload is called.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class EventUploader implements StatisticsBackend {

    public SessionInfo session;
    public AppInfo appInfo;
    public DeviceIdProvider deviceInfo;
    public static String httpFailMessage = "http_client_fail";

    /**
     * Builds the X-Sign value from three parts: the query pairs sorted by key and joined as
     * key+value with no separators, a colon, and the SHA-1 hex of the body. The result is
     * HMAC-SHA256 signed with secretKey and Base64 encoded. For example {"b":"2","a":"1"} gives
     * "a1b2:" followed by the 40-character hash, and an empty map gives just ":" and the hash.
     * Values are signed raw, before the URL encoding that appendQuery applies.
     */
    public String sign(HashMap<String, String> queryParameters, byte[] bodyBytes, String secretKey) {
        // 1. kv排序，获取请求参数字符串
        String queryString = "";
        if (queryParameters.size() > 0) {
            Object[] queryKeyArray = queryParameters.keySet().toArray();
            Arrays.sort(queryKeyArray);
            ArrayList<String> array = new ArrayList<String>();
            for (Object key : queryKeyArray) {
                String value = queryParameters.get(key);
                String item = key + value;
                array.add(item);
            }
            for (String queryString0 : array) {
                queryString += queryString0;
            }
        }
        // 2. 获取请求体字符串（sha1）
        String bodyString = Digests.sha1Hex(bodyBytes);

        // 3. 计算签名
        String stringToSign = queryString + ":" + bodyString;
        String sign = Digests.hmacSha256Base64(secretKey, stringToSign);
        return sign;
    }

    @Override
    public void flush() {
        // nothing to do for the HTTP uploader
    }

    @Override
    public void saveSession(SessionInfo session) {
        this.session = session;
    }

    @Override
    public SessionInfo loadSession() {
        return null;
    }

    @Override
    public void saveCurrentSession(SessionInfo session) {
    }

    @Override
    public void upload(ArrayList<Event> events, UploadCallback callback) {
        HashMap<String, String> queryParams = commonParams();
        // Null or empty lists return here without calling the callback.
        if (events == null || events.size() == 0) {
            return;
        }
        ArrayList<Object> eventDatas = new ArrayList<Object>();
        // Each event becomes a map of event and createdAt, plus type and label only when they are
        // set. The event id stays local and is not sent.
        for (Event event : events) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("event", event.event);
            data.put("createdAt", event.createdAt);
            if (event.type != null) {
                data.put("type", event.type);
            }
            if (event.label != null) {
                data.put("label", event.label);
            }
            eventDatas.add(data);
        }
        HashMap<String, Object> bodyParams = requestBody();
        bodyParams.put("events", eventDatas);
        String jsonStr = JsonUtils.toJsonObject(bodyParams).toString();
        // The signature covers the JSON bytes in the platform default charset, taken before URL
        // encoding, while the entity carries the encoded form.
        String sign = sign(queryParams, jsonStr.getBytes(), appInfo.key);

        HttpPost httpRequest = new HttpPost();
        DebugLog.logDebug("打点上传数据 :  " + jsonStr);

        appendQuery(httpRequest, queryParams);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            //添加请求头
            httpRequest.addHeader("X-Sign", URLEncoder.encode(sign, "UTF-8"));
            httpRequest.addHeader("Content-Type", "text/html; charset=UTF-8");

            // The body is URL-encoded JSON, so a space becomes "+" and the braces become %7B and
            // %7D. It is sent under the declared text/html type.
            String bodyString = URLEncoder.encode(jsonStr, "UTF-8");


            StringEntity httpEntity = new StringEntity(bodyString);
            httpRequest.setEntity(httpEntity);
            // Turns off the Expect: 100-continue handshake so the body goes out with the headers,
            // and caps both connecting and each socket read at 15,000 ms.
            httpClient.getParams().setBooleanParameter(
                    "http.protocol.expect-continue", false);
            httpClient.getParams().setParameter(
                    "http.connection.timeout", 15 * 1000);
            httpClient.getParams().setParameter("http.socket.timeout",
                    15 * 1000);
            //取得HTTP response
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            // Success means execute returned a response with a 2xx status code.
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            String responStr = EntityUtils.toString(httpResponse
                    .getEntity());
            // The callback runs synchronously on this thread after the response body has been
            // read, and before the client is shut down.
            if (callback != null) {
                callback.onResult(statusCode >= 200 && statusCode < 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including timeouts and I/O errors, is reported as false; the exception
            // is only printed.
            String errorMsg = httpFailMessage;
            if (callback != null) {
                callback.onResult(false);
            }

        } finally {
            // A fresh client is built on every call, so shutting down its connection manager here
            // releases every connection that call opened.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Sets the request URI from the fixed endpoint plus the parameters. Each value is URL-encoded,
     * keys are not, and pairs are joined by "&" in HashMap order. For example {"a":"x y"} becomes
     * "a=x+y". If encoding fails, the raw value is kept.
     */
    public void appendQuery(HttpPost httpRequest, HashMap<String, String> queryParams) {
        ArrayList<String> params = new ArrayList<String>();
        for (String key : queryParams.keySet()) {
            String value = queryParams.get(key);
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            params.add(key + "=" + value);
        }
        String query = "";
        // The break on the last item leaves no trailing "&": ["a=1","b=2"] gives "a=1&b=2".
        for (int i = 0; i < params.size(); i++) {
            query += params.get(i);
            if (i == params.size() - 1) {
                break;
            }
            query += "&";
        }

        String serverApi = "https://data-api.acme.example/report/info.do?";
        httpRequest.setURI(URI.create(HttpClient.localUrl(serverApi + query)));
    }


    /**
     * Query parameters shared by every request. A null or empty session uid is sent as an empty
     * tuid, so the key is always present.
     */
    public HashMap<String, String> commonParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tapp", this.appInfo.appId);
        params.put("tos", "android");
        params.put("tosv", deviceInfo.osVersion);
        params.put("tappv", appInfo.version);
        if (!TextUtils.isEmpty(session.uid)) {
            params.put("tuid", session.uid);
        } else {
            params.put("tuid", "");
        }
        return params;
    }

    /**
     * Body skeleton with app, device and session sections; upload adds the events list afterward.
     * Session values are read at call time, so they come from whichever session was last saved
     * into the uploader.
     */
    public HashMap<String, Object> requestBody() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        HashMap<String, Object> appParams = new HashMap<String, Object>();
        appParams.put("appid", this.appInfo.appId);
        appParams.put("version", appInfo.version);
        appParams.put("build", appInfo.build);
        appParams.put("channel", appInfo.channel);
        params.put("app", appParams);

        HashMap<String, Object> deviceParams = new HashMap<String, Object>();
        deviceParams.put("udid", deviceInfo.udid);
        deviceParams.put("model", deviceInfo.model);
        deviceParams.put("osv", deviceInfo.osVersion);
        deviceParams.put("os", "android");
        deviceParams.put("screen", deviceInfo.screen);
        params.put("device", deviceParams);

        HashMap<String, Object> sessionParams = new HashMap<String, Object>();
        sessionParams.put("sid", session.sid);
        sessionParams.put("network", session.network);
        sessionParams.put("uid", session.uid);
        sessionParams.put("usource", session.usource);
        sessionParams.put("lat", session.lat);
        sessionParams.put("lng", session.lng);
        params.put("session", sessionParams);
        return params;
    }

}
