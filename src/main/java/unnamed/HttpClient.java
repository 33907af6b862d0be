package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dalsalix.base.download.DownloadListener2;
import com.dalsalix.base.view.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that share one client and one response listener. The String-returning calls give
 * back failResponse when a response is not successful or an IOException occurs, so callers compare
 * against that field rather than check for null.
 */
public class HttpClient {

    /**
     * Sentinel for failed string requests. It is public and not final, so callers compare against
     * this field, not a copied literal.
     */
    public static String failResponse = "http_client_fail";

    /**
     * Every request in this class except getBitmap uses this instance, so all three 6-second
     * settings apply to each of them.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(6, TimeUnit.SECONDS)
            .readTimeout(6, TimeUnit.SECONDS)
            .writeTimeout(6, TimeUnit.SECONDS)
            .addInterceptor(new LocalServerInterceptor())
            .build();

    /**
     * 发起同步网络请求
     */
    public static Response execute(Request request) throws IOException {
        // The global listener sees every response, successful or not, before the caller gets it.
        // It runs on the calling thread.
        Response response = client.newCall(request).execute();
        if (listener != null) {
            listener.onResponse(response);
        }
        return response;
    }

    /*
    * 1、execute文件上传
    * */
    public static Response uploadFile(String url, File file, String mediaType, HashMap<String, String> paramMap,
                                 ProgressFileEntity.ProgressCallback callback) {
        // Any exception, including a bad media type or a send failure, is swallowed and yields
        // null. A non-success response is still returned as-is.
        try {

            RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), file);
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, callback);

            //设置请求体
            Request.Builder builder = new Request.Builder();
            // A null map adds no pairs. Each entry is passed to builder.addHeader in the map's iteration
            // order.
            if (paramMap != null) {
                for (String key : paramMap.keySet()) {
                    builder.addHeader(key, paramMap.get(key));
                }
            }
            Request request = builder
                    .url(url)
                    .put(progressRequestBody)
                    .build();
            //调用execute发起文件上传接口
            Response response = HttpClient.execute(request);

            return response;
        } catch (Exception e) {

        }
        return null;
    }

    /*
    * 1、execute字节数组上传
    * */
    public static Response uploadBytes(String url, byte[] bytes, String mediaType, HashMap<String, String> paramMap,
                                  ProgressFileEntity.ProgressCallback callback) {
        // Same flow as uploadFile but from an in-memory array. Failures yield null.
        try {

            RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), bytes);
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, callback);

            //设置请求体
            Request.Builder builder = new Request.Builder();
            if (paramMap != null) {
                for (String key : paramMap.keySet()) {
                    builder.addHeader(key, paramMap.get(key));
                }
            }
            Request request = builder
                    .url(url)
                    .post(progressRequestBody)
                    .build();
            //调用execute发起上传接口
            Response response = HttpClient.execute(request);

            return response;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * post请求，带xsid头和form表单
     */
    public static String postWithXsid(String url, Map<String, String> params, String xsid) {
        if (params == null) {
            Log.e("HttpClientCpostWSxid", url + " null params");
        } else {
            Log.e("HttpClientCpostWSxid", url + " " + params.toString());
        }

        // With no xsid nothing is sent, and unlike a network failure, no analytics event is
        // recorded.
        if (TextUtils.isEmpty(xsid)) {
            return failResponse;
        }
        try {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (String key : params.keySet()) {
                    form.add(key, params.get(key));
                }
            }
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("xsid", xsid)
                    .post(form.build())
                    .build();
            Response response = execute(request);

            // The body is read and checked for a kick-off code only when response.isSuccessful() is true.
            // Otherwise the URL is recorded as a "requestAPIFail" analytics event.
            if (response.isSuccessful()) {
                String resp = response.body().string();
                if (params == null) {
                    Log.e("HttpClientCpostWSxid", resp + " " + url + " null params");
                } else {
                    Log.e("HttpClientCpostWSxid", resp + " " + url + " " + params.toString());
                }
                checkKickOff(resp);
                return resp;
            } else {
                response.close();
                MobclickAgent.onEvent(BaseApplication.appContext, "requestAPIFail", url);
                return failResponse;
            }

        } catch (Exception e) {
            // Every Exception is caught here, so a malformed URL also ends as failResponse instead
            // of throwing.
            e.printStackTrace();
            MobclickAgent.onEvent(BaseApplication.appContext, "requestAPIFail", url);
            return failResponse;

        }
    }

    /**
     * get请求，带参数
     */
    public static String getWithParams(String url, Map<String, String> params) {
        // params must not be null. Keys are appended directly after url, so url must already end
        // in "?" or "&". For example, "/list?" with {a:"x y", b:null} becomes "/list?a=x+y&b=".
        StringBuffer Result = new StringBuffer();

        String results;
        Result.append(url);
        Iterator keyIterator = params.keySet().iterator();

        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            Result.append(key);
            Result.append("=");
            try {
                String value = params.get(key);
                if (value != null) {
                    Result.append(URLEncoder.encode(value, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always available on the platform, so this raw-value fallback is not
                // expected to run.
                e.printStackTrace();
                Result.append(params.get(key));
            }
            Result.append("&");
        }

        results = Result.toString();
        // Drops the "&" left after the last pair. With an empty map the URL goes out exactly as
        // given.
        if (results == null || !results.endsWith("&")) {
            return get(results);
        } else {
            results = results.substring(0, results.length() - 1);
            return get(results);
        }

    }

    /**
     * get请求，带参数和header
     */
    public static String getWithHeaderAndParams(String url, String header, String value, Map<String, String> params) {
        // Builds the query exactly as getWithParams does, then sends one extra header.
        StringBuffer Result = new StringBuffer();

        String results;
        Result.append(url);
        Iterator keyIterator = params.keySet().iterator();

        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            Result.append(key);
            Result.append("=");
            try {
                String pv = params.get(key);
                if (pv != null) {
                    Result.append(URLEncoder.encode(pv, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Result.append(params.get(key));
            }
            Result.append("&");
        }

        results = Result.toString();
        if (results == null || !results.endsWith("&")) {
            return getWithHeader(results, header, value);
        } else {
            results = results.substring(0, results.length() - 1);
            return getWithHeader(results, header, value);
        }

    }

    /**
     * post请求，带form表单
     */
    public static String postForm(String url, Map<String, String> params) {

        // params must not be null, because it is logged before the form is built.
        Log.e("HttpClientCPost2", url + " " + params.toString());

        try {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (String key : params.keySet()) {
                    form.add(key, params.get(key));
                }
            }
            Request request = new Request.Builder()
                    .url(url)
                    .post(form.build())
                    .build();
            Response response = execute(request);

            if (response.isSuccessful()) {
                String resp = response.body().string();
                Log.e("HttpClientCPost2Res", resp + " " + url + " " + params.toString());
                checkKickOff(resp);
                return resp;
            } else {
                response.close();
                MobclickAgent.onEvent(BaseApplication.appContext, "requestAPIFail", url);
                return failResponse;
            }

        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(BaseApplication.appContext, "requestAPIFail", url);
            return failResponse;

        }
    }

    /**
     * post请求，带header和form表单
     */
    public static String postWithHeader(String url, String header, String value, Map<String, String> params) {
        // Only IOException is caught here. Runtime exceptions from building or sending reach the
        // caller.
        try {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (String key : params.keySet()) {
                    form.add(key, params.get(key));
                }
            }
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader(header, value)
                    .post(form.build())
                    .build();
            Response response = execute(request);
            if (response.isSuccessful()) {
                String resp = response.body().string();
                checkKickOff(resp);
                return resp;
            } else {
                response.close();
                MobclickAgent.onEvent(BaseApplication.appContext, "requestAPIFail", url);
                return failResponse;
            }
        } catch (IOException e) {
            e.printStackTrace();
            MobclickAgent.onEvent(BaseApplication.appContext, "requestAPIFail", url);
            return failResponse;
        }
    }

    /**
     * get请求
     */
    public static String get(String url) {
        // Plain request with no extra headers. Success bodies pass through checkKickOff before
        // being returned.
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = execute(request);
            if (response.isSuccessful()) {
                String resp = response.body().string();
                checkKickOff(resp);
                return resp;
            } else {
                response.close();
                MobclickAgent.onEvent(BaseApplication.appContext, "requestAPIFail", url);
                return failResponse;
            }
        } catch (IOException e) {
            e.printStackTrace();
            MobclickAgent.onEvent(BaseApplication.appContext, "requestAPIFail", url);
            return failResponse;
        }
    }

    /**
     * get请求，带header
     */
    public static String getWithHeader(String url, String header, String value) {

        Log.e("HttpClientCGet", url + " " + header + " " + value);

        try {
            Request request = new Request.Builder().url(url).header(header, value).build();
            Response response = execute(request);
            if (response.isSuccessful()) {
                String resp = response.body().string();

                Log.e("HttpClientCGetRes", resp + " " + url + " " + header + " " + value);
                checkKickOff(resp);
                return resp;
            } else {
                response.close();
                MobclickAgent.onEvent(BaseApplication.appContext, "requestAPIFail", url);
                return failResponse;
            }
        } catch (IOException e) {
            e.printStackTrace();
            MobclickAgent.onEvent(BaseApplication.appContext, "requestAPIFail", url);
            return failResponse;
        }
    }

    /**
     * An empty URL returns without any listener callback.
     */
    public static void download(String url, String filePath, DownloadListener2 downloadListener) {
        FileOutputStream fos = null;
        Response response = null;
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // The file is created or truncated before the request is sent, so a failed request
            // still leaves an empty file at filePath.
            fos = new FileOutputStream(filePath);
            Request request = new Request.Builder().url(url).build();
            response = execute(request);

            if (response.isSuccessful()) {
                // max is the divisor for every percentage. For example, total 512000 of max
                // 1024000 gives 50.
                long max = response.body().contentLength();  //总长度，用于计算进度
                InputStream is = response.body().byteStream();
                int length = 0;//每次读取的字节数
                byte[] buf = new byte[4 * 1024];
                long breakTime = System.currentTimeMillis();
                int total = 0;
                int progress;
                while ((length = is.read(buf)) != -1) {
                    total += length;
                    // 每隔2秒回调一次进度
                    if (max > 0 && System.currentTimeMillis() - breakTime > 2000) {
                        progress = (int) ((float) total / max * 100);
                        if (downloadListener != null) {
                            downloadListener.onProgress(url, progress);
                        }
                        breakTime = System.currentTimeMillis();
                    }
                    fos.write(buf, 0, length);
                    // Stops once total reaches max and calls onFinish before the final onProgress
                    // and before the stream is closed. If the stream ends short of max, neither
                    // onFinish nor onFailed is called.
                    if (max >= 0 && total >= max) {
                        if (downloadListener != null) {
                            downloadListener.onFinish(new File(filePath));
                        }
                        break;
                    }
                }
                if (max < 0 && downloadListener != null) {
                    downloadListener.onFinish(new File(filePath));
                }

                if (downloadListener != null) {
                    downloadListener.onProgress(url, max < 0 ? 100 : (int) ((float) total / max * 100));
                }
                fos.close();
                is.close();
            } else {
                // Failure paths always call onFinish(null) first, then onFailed.
                if (downloadListener != null) {
                    downloadListener.onFinish((File) null);
                    downloadListener.onFailed(url);
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (downloadListener != null) {
                downloadListener.onFinish((File) null);
                downloadListener.onFailed(url);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (downloadListener != null) {
                downloadListener.onFinish((File) null);
                downloadListener.onFailed(url);
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * get请求，转byte[]
     */
    public static byte[] getBytes(String url) {
        // Failure here returns null, not failResponse, and records no analytics event.
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = execute(request);
            if (response.isSuccessful()) {
                byte[] bytes = response.body().bytes();
                checkKickOff(new String(bytes, "UTF-8"));
                return bytes;
            } else {
                response.close();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * This uses its own connection, not the shared client, so the 6-second settings, the global
     * listener and checkKickOff do not apply. It returns null on any exception or on data
     * BitmapFactory cannot decode.
     */
    public static Bitmap getBitmap(String imageUri) {
        URL myFileUrl;
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            myFileUrl = new URL(localUrl(imageUri));
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            Bitmap decoded = BitmapFactory.decodeStream(is);
            is.close();
            bitmap = decoded;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 拼接请求参数
     */
    public static String appendParams(String url, Map<String, String> params) {
        // A null or empty map returns url unchanged. Values are appended without encoding, and a
        // null value becomes the text "null". For example, "/list" with {a:"1", b:"2"} gives
        // "/list?a=1&b=2".
        if (params != null) {
            StringBuffer sb = null;
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                if (sb == null) {
                    sb = new StringBuffer();
                    if (!TextUtils.isEmpty(url) && !url.endsWith("?")) {
                        sb.append("?");
                    } else if (!url.endsWith("?") && !url.endsWith("&")) {
                        sb.append("&");
                    }
                } else {
                    sb.append("&");
                }
                sb.append(key);
                sb.append("=");
                sb.append(value);
            }
            if (sb != null) {
                url = url + sb.toString();
            }
        }
        return url;
    }

    /**
     * One global hook. Setting a new one replaces the old, and null turns it off.
     */
    private static ResponseCallback listener;

    public static void setListener(ResponseCallback listener) {
        HttpClient.listener = listener;
    }

    public interface ResponseCallback {
        void onResponse(Response response);
    }

    /**
     * Runs on every successful string response. "code" takes precedence over "errorCode". A value
     * of 403 broadcasts "KICKOFF_BROADCAST". Bodies that are not JSON only log a stack trace.
     */
    public static void checkKickOff(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = 0;
            if (jsonObject.has("code")) {
                code = jsonObject.optInt("code");
            } else if (jsonObject.has("errorCode")) {
                code = jsonObject.optInt("errorCode");
            }
            if (code == 403) {
                Intent intent = new Intent("KICKOFF_BROADCAST");
                BaseApplication.appContext.sendBroadcast(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 包装完成的RequestBody
    private static class ProgressRequestBody extends RequestBody {
        //实际的待包装请求体
        private final RequestBody body;
        private final ProgressFileEntity.ProgressCallback listener;

        //构造函数，赋值
        public ProgressRequestBody(RequestBody body, ProgressFileEntity.ProgressCallback listener) {
            this.body = body;
            this.listener = listener;
        }

        // 返回实际请求体的contentType
        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        // 返回实际请求体的contentLength
        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        // 重写进行写入
        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Routes every byte the wrapped body writes through ProgressSink so it can be counted.
            BufferedSink bufferedSink = Okio.buffer(new ProgressRequestBody.ProgressSink(sink));
            // 写入
            body.writeTo(bufferedSink);
            // 必须调用flush，否则最后一部分数据可能不会被写入
            bufferedSink.flush();
        }

        // 写入，回调进度接口
        protected final class ProgressSink extends ForwardingSink {

            // 当前写入字节数
            private long bytesWritten = 0;

            public ProgressSink(Sink delegate) {
                super(delegate);
            }

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Without a callback, bytes pass straight through and nothing is posted to the
                // main thread.
                if (listener == null) {
                    super.write(source, byteCount);
                    return;
                }
                super.write(source, byteCount);
                bytesWritten += byteCount;
                // Each write posts one update to the main thread. The runnable reads bytesWritten
                // when it runs, so several updates can report the same later value.
                if (listener != null) {
                    //在主线程回调
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Percentage of the wrapped body's contentLength(). For example, 250000 of
                                // 1000000 bytes gives 25.
                                int progress = (int) (bytesWritten * 100 / ProgressRequestBody.this.contentLength());
                                listener.onProgress(progress);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * When the system property linyi.server is set (e.g. "http://127.0.0.1:8080"), an http(s) url
     * with its scheme, host and port replaced by that server's, path and query unchanged; otherwise
     * the url as it is. For requests that do not go through this class's client.
     */
    public static String localUrl(String url) {
        String server = System.getProperty("linyi.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        HttpUrl from = HttpUrl.parse(url);
        HttpUrl to = HttpUrl.parse(server);
        if (from == null || to == null) {
            return url;
        }
        return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    /**
     * Sends every request of the client to localUrl(url), the original host in X-Forwarded-Host.
     */
    private static class LocalServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String url = request.url().toString();
            String local = localUrl(url);
            if (local.equals(url)) {
                return chain.proceed(request);
            }
            HttpUrl from = request.url();
            String host = from.port() == HttpUrl.defaultPort(from.scheme()) ? from.host() : from.host() + ":" + from.port();
            return chain.proceed(request.newBuilder().url(local).header("X-Forwarded-Host", host).build());
        }
    }
}
