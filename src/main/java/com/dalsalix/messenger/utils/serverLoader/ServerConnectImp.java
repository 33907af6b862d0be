/*
 * Runs a messenger's HTTP transfers off the calling thread. Each public operation queues a task on
 * the shared EXECUTOR pool and reports back through a handler or listener callback instead of a
 * return value. Form posts and downloads each build and shut down their own DefaultHttpClient. The
 * two PUT uploads share one lazily built client in httpClient, created under a lock on this
 * instance. Downloads are streamed to a temporary file, read back into memory by getBytes, and
 * then deleted. The token-based upload chains UploadTokenFetcher and ImageUploader callbacks into
 * the same listener interface.
 */
package com.dalsalix.messenger.utils.serverLoader;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.os.Environment;
import android.os.Process;

import com.dalsalix.messenger.utils.FileTypeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import unnamed.FileUtils2;
import unnamed.AppSession;
import unnamed.ImageUploader;
import unnamed.ProgressFileEntity;
import unnamed.ServerUrls;
import unnamed.UploadTokenFetcher;

/**
 * 类描述： 服务器连接
 */
public class ServerConnectImp implements ServerInterface {

    /**
     * Value is 30 seconds in milliseconds; postHttpToAddress and downloadFile use it for both the
     * connect and the socket-read timeout, while uploads get 60 seconds from createHttpClient.
     */
    private static final int CONNECT_TIMEOUT = 30000;
    /**
     * Used only as a size: a 40000-byte read buffer in downloadFile and getBytes, and the initial
     * capacity of the ByteArrayOutputStream in getBytes.
     */
    private static final int DATA_TIMEOUT = 40000;

    /**
     * Kept only so createHttpClient can build an SSLSessionCache when the first upload runs, so it
     * must be non-null by then.
     */
    private Context mContext;

    /**
     * Shared pool of low-priority worker threads.
     */
    public static final Executor EXECUTOR = Executors.newFixedThreadPool(10, new LowPriorityThreadFactory());

    /**
     * Gives every pool thread background priority, so transfers compete less with the UI thread
     * for CPU.
     */
    private static class LowPriorityThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(final Runnable r) {
            return new Thread(new Runnable() {
                @Override
                public void run() {
                    // Process.setThreadPriority with no thread id changes the calling thread,
                    // which is why it runs inside the new thread rather than in newThread itself.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    r.run();
                }
            });
        }
    }

    public ServerConnectImp(Context context) {
        this.mContext = context;
    }

    /**
     * Sends params as a UTF-8 form body in a POST to the address produced by
     * unnamed.HttpClient.localUrl. The handler gets the raw HttpResponse, and the entity is
     * consumed in the finally right after sendResponseMessage returns. Any reading of the body
     * therefore has to happen within that call.
     */
    @Override
    public void postHttpToAddress(final String url, final Map<String, String> params, final AsyncHttpResponseHandler asyncHttpResponseHandler) {

        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {

                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse httpResponse = null;
                HttpPost httpPost = null;

                List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

                httpPost = new HttpPost(unnamed.HttpClient.localUrl(url));
                // Each map entry becomes one form pair, in the map's iteration order; a null
                // params map throws here on the worker thread, outside any try.
                for (String key : params.keySet()) {
                    pairs.add(new BasicNameValuePair(key, params.get(key)));
                }

                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    if (asyncHttpResponseHandler != null) {
                        asyncHttpResponseHandler.sendFailureMessage(e, "");
                    }
                }
                try {
                    // Timeouts are applied to the client's own params after construction, before
                    // execute, so they take effect for this request.
                    HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CONNECT_TIMEOUT);
                    HttpConnectionParams.setSoTimeout(httpclient.getParams(), CONNECT_TIMEOUT);
                    httpResponse = httpclient.execute(httpPost);
                    if (asyncHttpResponseHandler != null) {
                        asyncHttpResponseHandler.sendResponseMessage(httpResponse);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (asyncHttpResponseHandler != null) {
                        asyncHttpResponseHandler.sendFailureMessage(e, "");
                    }
                } finally {
                    // Consuming the entity lets its connection be released before the manager
                    // shuts down; an error here is also sent to sendFailureMessage, possibly after
                    // sendResponseMessage already ran.
                    if (httpResponse != null) {
                        try {
                            httpResponse.getEntity().consumeContent();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (asyncHttpResponseHandler != null) {
                                asyncHttpResponseHandler.sendFailureMessage(e, "");
                            }
                        }
                    }
                }
                // Each POST owns its client, so closing the manager here frees that request's
                // connection and nothing is pooled across calls.
                httpclient.getConnectionManager().shutdown();
            }
        });
    }

    /**
     * Fetches the URL with a GET, streams the body to a temporary file while reporting
     * percentages, then reads the whole file into a byte array for successLoaded and deletes it.
     * The listener sees startLoading, then onProgressLoading per chunk, then successLoaded or
     * failureLoad.
     */
    @Override
    public void downloadFile(final String url, final ProgressListener progressListener) {

        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {

                HttpGet httpGet = new HttpGet(unnamed.HttpClient.localUrl(url));
                // Timeouts go into the params passed to the constructor here, rather than being
                // set on the client afterwards as in postHttpToAddress.
                HttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
                HttpConnectionParams.setSoTimeout(httpParams, CONNECT_TIMEOUT);
                HttpClient httpClient = new DefaultHttpClient(httpParams);
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                HttpResponse httpResponse = null;

                long rangeTotal = 0;
                File apkFile = null;
                long mFileSize = 0;
                long totlePro = 0;
                try {
                    httpResponse = httpClient.execute(httpGet);

                    int code = httpResponse.getStatusLine().getStatusCode();
                    // Only 200 and 206 are streamed; without a listener the else branch does not
                    // return, and the later totlePro check ends the task instead.
                    if (code == 200 || code == 206) {
                        boolean rangeSupported = false;
                        if (code == 206) {
                            rangeSupported = true;
                        }
                        // A 206 status or any of the four range-related header names sets
                        // rangeSupported, which later selects append mode for the output stream.
                        Header[] headers = httpResponse.getAllHeaders();
                        if (headers != null) {
                            for (int i = 0; i < headers.length; i++) {
                                String name = headers[i].getName();
                                if ("Accept-Ranges".equalsIgnoreCase(name)
                                        || "Accept-Range".equalsIgnoreCase(name)
                                        || "Content-Ranges".equalsIgnoreCase(name)
                                        || "Content-Range".equalsIgnoreCase(name)) {
                                    rangeSupported = true;
                                }
                            }
                        }
                        // getContentLength gives -1 when the length is unknown; the mFileSize > 0
                        // test in the loop then keeps every reported percentage at 0.
                        mFileSize = httpResponse.getEntity().getContentLength();
                        if (rangeSupported) {
                            mFileSize += rangeTotal;
                        }
                        inputStream = httpResponse.getEntity().getContent();
                        // Only a gzip Content-Encoding is unwrapped. In that case mFileSize counts
                        // compressed bytes while totlePro counts decompressed ones, and Math.min
                        // keeps the percentage from passing 100.
                        Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
                        if (contentEncoding != null) {
                            if (contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                                inputStream = new GZIPInputStream(inputStream);
                            }
                        }

                        // The name comes from the current time in milliseconds under an IME folder
                        // on external storage; a missing parent folder is created before the
                        // stream is opened.
                        String mTempImagePath = Environment.getExternalStorageDirectory() + "/IME/" + System.currentTimeMillis() + ".jpg";
                        apkFile = new File(mTempImagePath);
                        if (!apkFile.getParentFile().exists()) {
                            FileUtils2.createParentDirs(mTempImagePath);
                        }
                        // Deleting first means the append mode chosen by rangeSupported still
                        // starts writing into an empty file.
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        outputStream = new FileOutputStream(apkFile, rangeSupported);

                        // Each read takes at most 40000 bytes.
                        byte[] buffer = new byte[DATA_TIMEOUT];

                        if (progressListener != null) {
                            progressListener.startLoading();
                        }
                        // Loop ends at end of stream or on interruption; each chunk is flushed and
                        // counted before progress is reported.
                        do {
                            int numRead = inputStream.read(buffer);
                            if (numRead == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, numRead);
                            outputStream.flush();
                            totlePro += numRead;
                            // Multiplying before dividing keeps whole-percent precision in long
                            // arithmetic: with mFileSize 200000 and totlePro 50000, 5000000 /
                            // 200000 gives 25.
                            long lo = 100 * totlePro;
                            int result = mFileSize > 0 ? (int) Math.min(100, lo / mFileSize) : 0;
                            if (progressListener != null) {
                                progressListener.onProgressLoading(result, mFileSize);
                            }

                            // Interruption is checked only between reads; breaking here falls
                            // through to the same delivery path as reaching end of stream.
                            if (Thread.currentThread().isInterrupted()) {
                                break;
                            }
                        } while (true);

                    } else {
                        if (progressListener != null) {
                            progressListener.failureLoad(new Throwable("网络请求失败"));
                            return;
                        }
                    }

                } catch (Exception e) {
                    // Any exception is reported with its message, and after the finally the return
                    // skips reading the file back.
                    e.printStackTrace();
                    if (progressListener != null) {
                        progressListener.failureLoad(new Throwable(e.getMessage()));
                    }
                    return;
                } finally {
                    // The connection manager is shut down first; each stream is then closed
                    // separately so a failing close does not stop the other.
                    httpClient.getConnectionManager().shutdown();
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }

                }

                // Treats zero bytes read as failure; this also ends the task after a non-200/206
                // status when no listener was given.
                if (totlePro <= 0) {
                    if (progressListener != null) {
                        progressListener.failureLoad(new Throwable("Download file fail"));
                    }
                    return;
                }
                // The file is read back and deleted only when a listener exists; getBytes returns
                // null on a read error, which becomes failureLoad.
                if (progressListener != null) {
                    byte[] bytes = getBytes(apkFile);
                    if (bytes != null) {
                        progressListener.successLoaded(bytes);
                    } else {
                        progressListener.failureLoad(new Throwable("Download file fail"));
                    }
                    if (apkFile != null && apkFile.exists()) {
                        apkFile.delete();
                    }
                }
            }
        });

    }

    /**
     * Reads the whole file into memory in 40000-byte chunks and returns null if it cannot be
     * opened or read, printing the exception; a null file makes the FileInputStream constructor
     * throw, and that is not caught here.
     */
    public static byte[] getBytes(File file) {
        byte[] buffer = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream(DATA_TIMEOUT);
                byte[] b = new byte[DATA_TIMEOUT];
                int n;
                while ((n = fis.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
                bos.close();
                buffer = bos.toByteArray();
            } finally {
                // The inner finally closes the stream even when a read throws; that IOException
                // then reaches the outer catch and buffer stays null.
                fis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer;
    }

    /**
     * PUTs the file to the upload URL from ServerUrls, forwarding ProgressFileEntity progress to
     * the listener. On status 200 the response body string goes to successLoaded; any other status
     * or exception goes to failureLoad. A null file fails at once on the worker thread.
     */
    @Override
    public void uploadFile(final File file, final UploadProgressListener uploadProgressListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {

                if (file != null) {
                    HttpPut httpPut = null;
                    HttpEntity resEntity = null;
                    try {
                        httpPut = new HttpPut(unnamed.HttpClient.localUrl(ServerUrls.getInstance().getUploadUrl()));
                        httpPut.addHeader("x-xm-meta-toJid", null);
                        httpPut.addHeader("Authorization", "bearer ooxx_test");
                        // The sender id comes from the current session user; if any link in that
                        // chain is null, the NullPointerException is caught below and reported as
                        // failureLoad.
                        httpPut.addHeader("x-xm-meta-fromJid", AppSession.session.currentUser.userBuilder.getJid());
                        // Here the file's MIME type becomes the entity's content type; uploadImage
                        // instead sends it as an explicit header.
                        ProgressFileEntity progressFileEntity = new ProgressFileEntity(file, FileTypeUtils.getMIMEType(file));
                        progressFileEntity.setProgressListener(new ProgressFileEntity.ProgressCallback() {
                            @Override
                            public void onProgress(int progress) {
                                if (uploadProgressListener != null) {
                                    uploadProgressListener.onProgressLoading(progress);
                                }
                            }
                        });
                        httpPut.setEntity(progressFileEntity);
                        httpPut.addHeader("Connection", "close");

                        // The lock on this instance makes concurrent upload tasks create the
                        // shared client only once; later calls reuse it.
                        synchronized (ServerConnectImp.this) {
                            if (httpClient == null) {
                                httpClient = createHttpClient(mContext);
                            }
                        }
                        HttpResponse httpResponse = httpClient.execute(httpPut);
                        resEntity = httpResponse.getEntity();
                        // Only 200 counts as success; EntityUtils.toString reads the whole body
                        // into a string before the listener is called.
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            String resultStr = EntityUtils.toString(resEntity);
                            if (uploadProgressListener != null) {
                                uploadProgressListener.successLoaded(resultStr);
                            }
                        } else {
                            if (uploadProgressListener != null) {
                                uploadProgressListener.failureLoad(new Exception("上传文件失败"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (uploadProgressListener != null) {
                            uploadProgressListener.failureLoad(new Exception(e.getMessage()));
                        }
                    } finally {
                        // resEntity is set for every reply, so the response is consumed here
                        // whatever its status.
                        if (resEntity != null) {
                            try {
                                resEntity.consumeContent();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    if (uploadProgressListener != null) {
                        uploadProgressListener.failureLoad(new Exception("上传文件不能为空！"));
                    }
                }
            }
        });
    }

    /**
     * Shared by uploadFile and uploadImage, created on first use by createHttpClient and kept for
     * the life of this instance.
     */
    private HttpClient httpClient;

    /**
     * Builds the shared upload client on a ThreadSafeClientConnManager so several pool threads can
     * use it at once. http is registered on port 80 and https on 443, with TLS sockets that reuse
     * sessions through the cache built from the context. Connect and read timeouts are 60 seconds,
     * stale checking is off, redirects are not followed, and the socket buffer is 8192 bytes.
     */
    private HttpClient createHttpClient(Context context) {
        final HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 60 * 1000);
        HttpConnectionParams.setSoTimeout(params, 60 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpClientParams.setRedirecting(params, false);
        SSLSessionCache sslSessionCache = new SSLSessionCache(context);
        HttpProtocolParams.setUserAgent(params, null);
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https",
                SSLCertificateSocketFactory.getHttpSocketFactory(60 * 1000, sslSessionCache), 443));
        final ClientConnectionManager manager =
                new ThreadSafeClientConnManager(params, schemeRegistry);
        final HttpClient client = new DefaultHttpClient(manager, params);
        final long timeout = 60 * 1000;

        // Sets how long a request waits for a free pooled connection: 60000 ms times 3 gives
        // 180000 ms, three minutes.
        ConnManagerParams.setTimeout(client.getParams(), timeout * 3);

        return client;
    }

    @Override
    public void uploadImage(final File file, final UploadProgressListener uploadProgressListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {

                if (file != null) {
                    HttpPut httpPut = null;
                    HttpEntity resEntity = null;
                    try {
                        httpPut = new HttpPut(unnamed.HttpClient.localUrl(ServerUrls.getInstance().getUploadUrl()));
                        httpPut.addHeader("x-xm-meta-toJid", null);
                        httpPut.addHeader("Authorization", "bearer ooxx_test");
                        httpPut.addHeader("x-xm-meta-fromJid", AppSession.session.currentUser.userBuilder.getJid());
                        httpPut.addHeader("Content-Type", FileTypeUtils.getMIMEType(file));
                        ProgressFileEntity progressFileEntity = new ProgressFileEntity(file, "file/*");
                        progressFileEntity.setProgressListener(new ProgressFileEntity.ProgressCallback() {
                            @Override
                            public void onProgress(int progress) {
                                if (uploadProgressListener != null) {
                                    uploadProgressListener.onProgressLoading(progress);
                                }
                            }
                        });
                        httpPut.setEntity(progressFileEntity);
                        httpPut.addHeader("Connection", "close");
                        // Shares the same lazily created client and lock as uploadFile, so
                        // whichever upload runs first builds it.
                        synchronized (ServerConnectImp.this) {
                            if (httpClient == null) {
                                httpClient = createHttpClient(mContext);
                            }
                        }
                        HttpResponse httpResponse = httpClient.execute(httpPut);
                        resEntity = httpResponse.getEntity();
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            String resultStr = EntityUtils.toString(resEntity);
                            if (uploadProgressListener != null) {
                                uploadProgressListener.successLoaded(resultStr);
                            }
                        } else {
                            if (uploadProgressListener != null) {
                                uploadProgressListener.failureLoad(new Exception("上传图片失败"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (uploadProgressListener != null) {
                            uploadProgressListener.failureLoad(new Exception(e.getMessage()));
                        }
                    } finally {
                        // Consumed whatever the status, which releases the pooled connection back
                        // to the shared manager for the next upload.
                        if (resEntity != null) {
                            try {
                                resEntity.consumeContent();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    // A null file is reported through the listener on the worker thread, not
                    // thrown to the caller.
                    if (uploadProgressListener != null) {
                        uploadProgressListener.failureLoad(new Exception("上传图片不能为空！"));
                    }
                }
            }
        });
    }

    /**
     * Two-stage upload: UploadTokenFetcher runs on the pool and calls backToken. On success an
     * ImageUploader sends the file to the returned uploadUrl with the token and filename, and the
     * fkey it yields becomes the success result. A failed token fetch and a failed upload are
     * reported with the same message.
     */
    @Override
    public void uploadFileToQiniu(final File file, final UploadProgressListener uploadProgressListener) {
        final UploadTokenFetcher.TokenCallback tokenCallback = new UploadTokenFetcher.TokenCallback() {
            @Override
            public void backToken(boolean success, String token, String filename, String uploadUrl) {
                if (success) {
                    ImageUploader imageUploader = new ImageUploader();
                    ImageUploader.ProgressCallback progressCallback = new ImageUploader.ProgressCallback() {
                        @Override
                        public void progress(double percentage) {
                            if (uploadProgressListener != null) {
                                // The fraction is scaled to a whole percent and truncated: 0.425
                                // gives 42, and 0.999 gives 99.
                                uploadProgressListener.onProgressLoading((int) (percentage * 100));
                            }
                        }
                    };
                    ImageUploader.BlockCallback blockCallback = new ImageUploader.BlockCallback() {
                        @Override
                        public void block(boolean b, byte[] bytes, String fkey) {
                            // The flag alone picks the outcome; on success the listener receives
                            // fkey as its result string.
                            if (b) {
                                if (uploadProgressListener != null) {
                                    uploadProgressListener.successLoaded(fkey);
                                }
                            } else {
                                if (uploadProgressListener != null) {
                                    uploadProgressListener.failureLoad(new Exception("上传图片失败"));
                                }
                            }
                        }
                    };
                    imageUploader.upload(file, uploadUrl, token, filename, progressCallback, blockCallback);
                } else {
                    if (uploadProgressListener != null) {
                        uploadProgressListener.failureLoad(new Exception("上传图片失败"));
                    }
                }
            }
        };
        // The fetcher is itself a Runnable queued on the shared pool, so this method returns at
        // once and every callback arrives later.
        UploadTokenFetcher uploadTokenFetcher = new UploadTokenFetcher(tokenCallback);
        EXECUTOR.execute(uploadTokenFetcher);

    }
}
