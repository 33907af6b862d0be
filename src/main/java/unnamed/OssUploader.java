package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Uploads a picture to the file store: an upload token from {@link UploadTokenFetcher}, then the
 * form upload of {@link ImageUploader}. Blocks, so call it off the main thread.
 */
public class OssUploader {

    public interface UploadListener {
        /**
         * url and thumbUrl are the stored picture's addresses; both null when success is false.
         */
        void onUploaded(boolean success, String url, String thumbUrl);
    }

    public void upload(final byte[] data, final UploadListener listener) {
        new UploadTokenFetcher(new UploadTokenFetcher.TokenCallback() {
            @Override
            public void backToken(boolean success, String key, String token, final String urlInfo) {
                if (!success) {
                    listener.onUploaded(false, null, null);
                    return;
                }
                new ImageUploader().upload(data, urlInfo, key, token, null, new ImageUploader.BlockCallback() {
                    @Override
                    public void block(boolean complete, byte[] content, String json) {
                        String url = null;
                        String thumbUrl = null;
                        if (complete) {
                            try {
                                JSONObject answer = new JSONObject(json);
                                JSONObject info = new JSONObject(urlInfo);
                                url = answer.optString("url", info.optString("url"));
                                thumbUrl = answer.optString("thumbnailurl",
                                        answer.optString("thumbnailUrl", info.optString("thumbnailurl", url)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (TextUtils.isEmpty(url)) {
                            listener.onUploaded(false, null, null);
                        } else {
                            listener.onUploaded(true, url, thumbUrl);
                        }
                    }
                });
            }
        }).run();
    }
}
