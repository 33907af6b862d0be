package com.dalsalix.base.download1;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server about a file before it is downloaded, with a HEAD request.
 */
public class FileHeadFetcher {

    public static class Result {
        /**
         * Length of the file in bytes, or -1 when the server could not be asked.
         */
        public long length = -1;
        /**
         * True when the server serves byte ranges of the file, so it can be fetched in parts.
         */
        public boolean finished;
        /**
         * ETag, or else Last-Modified, of the file; sent back as If-Range.
         */
        public String tag;
    }

    /**
     * Blocks on the network, so it must not run on the main thread.
     */
    public static Result fetch(String url) {
        Result result = new Result();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(unnamed.HttpClient.localUrl(url)).openConnection();
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return result;
            }
            String length = conn.getHeaderField("Content-Length");
            if (length == null) {
                return result;
            }
            result.length = Long.parseLong(length.trim());
            result.tag = conn.getHeaderField("ETag");
            if (result.tag == null) {
                result.tag = conn.getHeaderField("Last-Modified");
            }
            result.finished = "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges")) && result.tag != null;
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
            result.length = -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
