/*
 * Each download() call checks the url, takes the next id, marks it live in running and starts a
 * thread that runs fetch. fetch streams the body to a file named after the id and sends each event
 * to the main-thread handler: through post for start and progress, and through finish for the last
 * event. Both wrappers check running when the event runs, not when it is queued, and finish also
 * removes the id. So at most one terminal event reaches the listener, and cancelDownload, by
 * removing the id, stops the copy loop and drops queued events.
 */
package com.dalsalix.messenger.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import unnamed.FileUtil;
import unnamed.HttpClient;

/**
 * Downloads a url into the cache folder "download" on a worker thread, one file per download id.
 * The listener hears of start, progress, completion (with the file's uri), timeout and failure on
 * the main thread; a cancelled download reports nothing more.
 */
public class DownloadManagerCompat {

    /**
     * Milliseconds, used for both the connect and the read timeout; running past either ends in
     * onTimeout.
     */
    private static final int TIMEOUT = 30000;

    private static DownloadManagerCompat instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ids of downloads still live; only a key's presence is read. Worker threads and the main
     * thread both use it, so every access locks on the map.
     */
    private final Map<Long, Boolean> running = new HashMap<Long, Boolean>();
    /**
     * Starts at 1 and only grows under the running lock, so each id is unique in the process and
     * never equals the -1 of a refused url.
     */
    private long nextId = 1;

    private DownloadManagerCompat(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later arguments are ignored.
     */
    public static synchronized DownloadManagerCompat getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManagerCompat(context);
        }
        return instance;
    }

    public interface DownloadListener {
        void onStart(long downloadId);

        void onProgress(long downloadId, int downloadedBytes, int totalBytes);

        void onComplete(long downloadId, String uri);

        void onTimeout(long downloadId);

        void onFailed(long downloadId, int errorCode);
    }

    public static class Request {
        final Uri uri;
        final DownloadListener listener;
        boolean notifyDownloading = true;
        boolean notifyDownloaded = true;

        public Request(Uri uri, DownloadListener listener) {
            this.uri = uri;
            this.listener = listener;
        }

        public Request showNotificationOnDownloading(boolean show) {
            notifyDownloading = show;
            return this;
        }

        public Request showNotificationOnDownloaded(boolean show) {
            notifyDownloaded = show;
            return this;
        }
    }

    /**
     * Starts the download and returns its id, or -1 when the uri is not an http(s) url.
     */
    public long download(final Request request) {
        // A null uri gives a null scheme and is refused the same way, before any id is taken or
        // thread started.
        String scheme = request.uri == null ? null : request.uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return -1;
        }
        final long id;
        // The id is taken and marked live under one lock, so a cancelDownload made right after
        // download returns already finds it.
        synchronized (running) {
            id = nextId++;
            running.put(id, true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(id, request);
            }
        }).start();
        return id;
    }

    public void cancelDownload(long downloadId) {
        synchronized (running) {
            running.remove(downloadId);
        }
    }

    private boolean isRunning(long id) {
        synchronized (running) {
            return running.containsKey(id);
        }
    }

    private void fetch(final long id, final Request request) {
        final DownloadListener listener = request.listener;
        // Sent through post, so a download cancelled before the main thread runs this never hears
        // onStart.
        post(id, new Runnable() {
            @Override
            public void run() {
                listener.onStart(id);
            }
        });
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(HttpClient.localUrl(request.uri.toString())).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Any status but 200 ends the download with the HTTP status as the error code, e.g. a
            // 404 gives onFailed(id, 404).
            final int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                finish(id, new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(id, code);
                    }
                });
                return;
            }
            // This is -1 when the server sends no length, and it reaches onProgress unchanged as
            // totalBytes.
            final int total = conn.getContentLength();
            File dir = new File(FileUtil.getCacheDir(context), "download");
            dir.mkdirs();
            // The file name is the id, e.g. download/3. Ids restart at 1 in each process, and
            // FileOutputStream truncates a file already there.
            final File file = new File(dir, String.valueOf(id));
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            int done = 0;
            while ((read = in.read(buffer)) != -1) {
                // Checked before each write. After a cancel the loop returns with no callback, the
                // finally block closes the streams and the partly written file stays.
                if (!isRunning(id)) {
                    return;
                }
                out.write(buffer, 0, read);
                done += read;
                // Each read of up to 8192 bytes posts one progress event with the running total;
                // the copy is final so the runnable can capture it.
                final int downloaded = done;
                post(id, new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(id, downloaded, total);
                    }
                });
            }
            // Closed before onComplete is queued, so the whole file is on disk when the listener
            // opens it; nulling out keeps finally from closing it twice.
            out.close();
            out = null;
            finish(id, new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(id, Uri.fromFile(file).toString());
                }
            });
        } catch (SocketTimeoutException e) {
            // This catch must stay above the general one, because SocketTimeoutException is also
            // an Exception.
            finish(id, new Runnable() {
                @Override
                public void run() {
                    listener.onTimeout(id);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Other errors, such as a bad url or an I/O failure, use -1 so they differ from HTTP
            // status codes.
            finish(id, new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(id, -1);
                }
            });
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
            if (conn != null) conn.disconnect();
        }
    }

    private void post(final long id, final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The handler runs posts in order, so every progress event queued before the
                // terminal one reaches the listener first.
                if (isRunning(id)) {
                    r.run();
                }
            }
        });
    }

    private void finish(final long id, final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Removing the id before the callback runs drops any later event for it. If a
                // cancel got there first, the terminal event is dropped as well.
                if (isRunning(id)) {
                    cancelDownload(id);
                    r.run();
                }
            }
        });
    }
}
