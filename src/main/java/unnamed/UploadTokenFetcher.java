/*
 * Fetches an upload key and token with a GET to a configured token URL, sending the session xsid
 * as userToken. It hands them to the callback with a JSON string holding the url and thumbnail
 * url. Success is reported only for errorCode 0 with both key and token non-empty.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class UploadTokenFetcher implements Runnable
{
    public interface TokenCallback
    {
        public abstract void backToken(boolean success, String key, String token, String urlInfo);
    }

    /**
     * Public and may be null; every report checks it first.
     */
    public TokenCallback callback;

    public UploadTokenFetcher(TokenCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        try
        {
            HashMap<String, String> params = new HashMap<>();
            params.put("userToken", AppSession.session.currentUser.getXsid());
            String tokenUrl = ServerConfigHolder.getConfig().getQiniuTokenUrl();
            // Parameters go with a GET here, where most other requests in this package post a
            // form.
            String data = HttpClient.getWithParams(tokenUrl, params);
            if(!HttpClient.failResponse.equals(data))
            {
                JSONObject root = new JSONObject(data);
                int errorCode = root.getInt("errorCode");
                if(errorCode == 0)
                {
                    JSONObject dataObj= root.getJSONObject("data");
                    String key = dataObj.optString("key");
                    String token = dataObj.optString("token");
                    String url = dataObj.optString("url");
                    String thumbnailUrl = dataObj.optString("thumbnailUrl");
                    String content;
                    // The output key is lower-case "thumbnailurl" although the response field is
                    // "thumbnailUrl". For example, url "u" and thumbnailUrl "t" give an object
                    // with url "u" and thumbnailurl "t".
                    JSONObject obj = new JSONObject();
                    obj.put("url", url);
                    obj.put("thumbnailurl", thumbnailUrl);
                    content = obj.toString();
                    // Every failure path, an empty key or token included, reports false with null
                    // values.
                    if(callback != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(token))
                        callback.backToken(true, key, token, content);
                    else if(callback != null)
                        callback.backToken(false, null, null, null);
                }else if(callback != null)
                    callback.backToken(false, null, null, null);
            }else if(callback != null)
                callback.backToken(false, null, null, null);
        }catch(Exception e)
        {
            e.printStackTrace();
            if(callback != null)
                callback.backToken(false, null, null, null);
        }
    }
}
