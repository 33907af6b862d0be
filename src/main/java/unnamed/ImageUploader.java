/*
 * Uploads image bytes or a file as a multipart form and reports the server's answer through a
 * callback. post builds a body that streams the input in 8 KB chunks, reports progress, and closes
 * the stream when done. For a group avatar, the bitmap is turned into bytes on the calling thread.
 * A new thread then runs the token fetcher, whose callback runs the byte upload. On success,
 * setGroupAvatar sends the group request, patches the cached group and replies to the handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEGroup;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.utils.ImageUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayInputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Form upload of an image with the key and token from {@link UploadTokenFetcher}. The form
 * (fields "key", "token", "file") goes to the "url" of the fetcher's urlInfo JSON, and the
 * answer body (JSON, e.g. holding the stored file's "url") is handed to the BlockCallback.
 * upload(Handler, Bitmap, groupJid) also makes the image a group's avatar.
 */
public class ImageUploader {

    /**
     * It is called from inside the request body's writeTo, so it runs on the thread that writes
     * the body. It is called only when the length is above zero.
     */
    public interface ProgressCallback {
        /**
         * fraction from 0 to 1.
         */
        void progress(double fraction);
    }

    /**
     * complete is true exactly when post returned a body. content is the uploaded array for the
     * byte upload and null for the file upload. json is null on failure.
     */
    public interface BlockCallback {
        void block(boolean complete, byte[] content, String json);
    }

    /**
     * This is the declared type of the "file" part for both the byte and the file uploads.
     */
    private static final MediaType IMAGE = MediaType.parse("image/jpeg");
    /**
     * This is used as the group request's packet code and also as msg.what of every reply message.
     */
    private static final int MSG_AVATAR = 419;

    /**
     * This runs post on the calling thread, so it blocks. The callback gets the same array back as
     * content.
     */
    public void upload(byte[] data, String urlInfo, String key, String token, ProgressCallback progress,
                       BlockCallback callback) {
        String json = post(new ByteArrayInputStream(data), data.length, urlInfo, key, token, progress);
        // The callback is optional; without it the upload still runs and the answer is dropped.
        if (callback != null) {
            callback.block(json != null, data, json);
        }
    }

    /**
     * file.length() is the declared content length, and progress fractions are computed against
     * it.
     */
    public void upload(File file, String urlInfo, String key, String token, ProgressCallback progress,
                       BlockCallback callback) {
        String json = null;
        // Only the FileInputStream constructor can throw here, for example on a missing or
        // unreadable file, since post catches its own failures. json then stays null and the
        // callback gets complete false.
        try {
            json = post(new FileInputStream(file), file.length(), urlInfo, key, token, progress);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.block(json != null, null, json);
        }
    }

    /**
     * Uploads the bitmap and sets it as avatar of the group (packet 419). Runs on a thread of its
     * own; the handler gets message 419 with Bundle {"groupJID", "result"}. On success the
     * cached group already holds the new avatar urls.
     */
    public void upload(final Handler handler, Bitmap bitmap, final String groupJid) {
        // A null bitmap is answered at once on the calling thread with result false, and no thread
        // is started.
        if (bitmap == null) {
            reply(handler, groupJid, false);
            return;
        }
        // The bitmap is turned into bytes here, before the thread starts, so the worker only
        // touches the byte array.
        final byte[] data = ImageUtils.bitmapToByteArray(bitmap, 100);
        new Thread(new UploadTokenFetcher(new UploadTokenFetcher.TokenCallback() {
            @Override
            public void backToken(boolean success, String key, String token, String urlInfo) {
                // Without a token there is no upload, and the handler gets false.
                if (!success) {
                    reply(handler, groupJid, false);
                    return;
                }
                // This uploads without progress reporting. The BlockCallback runs synchronously
                // inside this call once post returns.
                upload(data, urlInfo, key, token, null, new BlockCallback() {
                    @Override
                    public void block(boolean complete, byte[] content, String json) {
                        // complete false covers a failed HTTP call and a non-2xx answer alike.
                        if (!complete) {
                            reply(handler, groupJid, false);
                            return;
                        }
                        setGroupAvatar(handler, groupJid, json);
                    }
                });
            }
        })).start();
    }

    private void setGroupAvatar(final Handler handler, final String groupJid, String json) {
        final String url;
        final String thumbUrl;
        try {
            JSONObject obj = new JSONObject(json);
            url = obj.optString("url");
            // The thumbnail is looked up as "thumbnailurl", then "thumbnailUrl", and falls back to
            // the full url. For example, {"url":"a"} gives a for both the big and the small
            // avatar.
            thumbUrl = obj.optString("thumbnailurl", obj.optString("thumbnailUrl", url));
        } catch (Exception e) {
            e.printStackTrace();
            reply(handler, groupJid, false);
            return;
        }
        // optString returns an empty string for a missing "url", so an answer without a stored url
        // fails here.
        if (TextUtils.isEmpty(url)) {
            reply(handler, groupJid, false);
            return;
        }
        PIMEGroup.Group.Builder group = PIMEGroup.Group.newBuilder().setBigAvatar(url).setSmallAvatar(thumbUrl);
        AppSession.session.groupService.sendGroupRequest(groupJid, group, MSG_AVATAR, new SendPacketListener() {
            @Override
            public void onSendPacketResponse(int statusCode, ChatMessage chatMessage, PIMEMessage.SendPacketRspOrBuilder response) {
                // Success needs a response with ret 0; a null response counts as failure.
                boolean ok = response != null && response.getRet() == 0;
                if (ok) {
                    // The cached group's builder is patched in place with the same urls. A group
                    // missing from the cache is skipped, and the refresh below still runs.
                    GroupAction info = GroupCache.getInstance().getGroupInfo(groupJid);
                    if (info != null) {
                        info.builder.setGroup(info.builder.getGroup().toBuilder().setBigAvatar(url).setSmallAvatar(thumbUrl));
                    }
                    AppSession.session.groupService.refreshGroup(groupJid);
                }
                // This replies for both outcomes, after the cache update, so on true the cache
                // already holds the new urls.
                reply(handler, groupJid, ok);
            }
        });
    }

    /**
     * Each outcome of the avatar upload ends here. With a null handler the result is dropped.
     */
    private static void reply(Handler handler, String groupJid, boolean result) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(MSG_AVATAR);
        Bundle data = new Bundle();
        data.putString("groupJID", groupJid);
        data.putBoolean("result", result);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Returns the answer body, or null when the upload failed.
     */
    private static String post(final InputStream in, final long length, String urlInfo, String key, String token,
                               final ProgressCallback progress) {
        // Any failure, from a bad urlInfo to a network error, lands in the catch below and yields
        // null.
        try {
            // A urlInfo without "url" gives an empty string, which Request.Builder rejects, ending
            // in the catch.
            String uploadUrl = new JSONObject(urlInfo).optString("url");
            RequestBody fileBody = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return IMAGE;
                }

                @Override
                public long contentLength() {
                    // A known length lets OkHttp send a Content-Length header instead of a chunked
                    // body.
                    return length;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // For example, a 20000-byte input read in full chunks of 8192, 8192 and 3616
                    // bytes reports about 0.41, 0.82 and 1.0.
                    byte[] buffer = new byte[8192];
                    long written = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        sink.write(buffer, 0, read);
                        written += read;
                        // A zero length skips progress, so there is no division by zero.
                        if (progress != null && length > 0) {
                            progress.progress(written / (double) length);
                        }
                    }
                }
            };
            // The file part's filename is the key, sent next to the key and token fields.
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("key", key)
                    .addFormDataPart("token", token)
                    .addFormDataPart("file", key, fileBody)
                    .build();
            Response response = HttpClient.execute(new Request.Builder().url(uploadUrl).post(body).build());
            try {
                // A non-2xx status or a missing body counts as failure.
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                return response.body().string();
            } finally {
                // The response is closed on both paths, including after the body was read.
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // The caller's stream is closed here on every path, including failures before the
                // request was sent.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
