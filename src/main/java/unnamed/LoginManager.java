/*
 * Signs in over HTTP, parses the login replies and, on success, sets up the per-user database and
 * the profile load. login signs the jid, dsid and a timestamp with the secret, then parses the
 * session reply. parseLoginResponse reads a separate account reply, including its nested xsid
 * object. onLoginSucceeded and restoreSession need component set and act on its current user.
 */
package unnamed;

import android.text.TextUtils;

import com.dalsalix.base.view.BaseApplication;
import com.dalsalix.messenger.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

	public LoginManager(){}
	public AppComponent component = null;
	public void onLoginSucceeded() {
		DbConfig.databaseName = component.currentUser.userBuilder.getJid()+".db";
		Analytics.getInstance(BaseApplication.appContext).setUserId(component.currentUser.userBuilder.getJid());
		Analytics.getInstance(BaseApplication.appContext)
				.trackEvent("login", "succeed", true);
		DbManager.instance = new DbManager();
		StatusManager.StatusListener listener = new StatusManager.StatusListener() {
		};


		component.statusManager.registerStatusListener(listener);
		component.getDatabase().open();
	}

	/**
	 * 登录请求
	 */
	public SessionResponse login(String username,String dsid,String secret){
		// Returns null rather than a response when dsid or secret is empty; username is not
		// checked.
		if (TextUtils.isEmpty(dsid) || TextUtils.isEmpty(secret)){
			return null;
		}
		// Milliseconds since the epoch, sent as ts and covered by the signature.
		String ts = String.valueOf(System.currentTimeMillis());
		String sign = signRequest(username, dsid, secret, ts);
		Map<String, String> params = new HashMap<String, String>();
		params.put("jid", username);
		params.put("dsid", dsid);
		params.put("ts", ts);
		params.put("sign", sign);
		String result = HttpClient.postForm(Constants.XSIDURL, params);
		SessionResponse response = parseLoginResult(result);
		return response;
	}


	/**
	 * Sets the jid and the xsid with its expiry on the current user. It then returns what
	 * SessionManager holds under XSID, not the argument.
	 */
	public String restoreSession(String jid,String xsid,long expiresIn) {
		component.currentUser.userBuilder.setJid(jid);
		component.currentUser.setXsidWithExpiry(xsid, expiresIn);
		return SessionManager.getInstance().get(SessionManager.Key.XSID);
	}




	/**
	 * Always returns a response. The failure marker gives only a network error message, and bad
	 * JSON keeps the fields set so far with the generic failure message. The request dsid and jid
	 * are echoed back; missing data keys stay null and expiresIn stays 0.
	 */
	public LoginResponse parseLoginResponse(String result,String dsid,String jid) {
		LoginResponse response = new LoginResponse();
		if (HttpClient.failResponse.equals(result)){
			response.setErrorMessage("网络请求错误");
			return response;
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			String errorCode = jsonObject.optString("errorCode");
			String errorMessage = jsonObject.optString("errorMessage","请求失败");
			response.setErrorCode(errorCode);
			response.setErrorMessage(errorMessage);
			response.setRequestDsid(dsid);
			response.setRequestJid(jid);
			JSONObject accountJsonObject = jsonObject.optJSONObject("data");
			if (accountJsonObject != null) {
				String secret = accountJsonObject.optString("secret",null);
				String remoteDsid = accountJsonObject.optString("dsid",null);
				String remoteJid = accountJsonObject.optString("jid",null);
				String captchaKey = accountJsonObject.optString("captchaKey",null);
				JSONObject xsidObject = accountJsonObject.optJSONObject("xsid");
				response.setDsid(remoteDsid);
				response.setJid(remoteJid);
				response.setSecret(secret);
				response.setCaptchaKey(captchaKey);
				if (xsidObject != null) {
					String xsid = xsidObject.optString("xsid",null);
					int expiresIn = xsidObject.optInt("expiresIn",0);
					response.setXsid(xsid);
					response.setExpiresIn(expiresIn);
				}
			}
			return response;
		} catch (JSONException e) {
			e.printStackTrace();
			response.setErrorMessage("请求失败");
		}
		return response;
	}

	private String signRequest(String username, String dsid, String secret, String ts) {
		// The signed text is dsid, username and ts, each followed by a comma, for example
		// "d1,u1,1700000000000,".
		String str = String.format("%s,%s,%s,", dsid, username, ts);
		DebugLog.logDebug("str  :  " +str);
		return CryptoUtils.hmacSign(secret, str);
	}


	/**
	 * Never returns null, and the raw text is always kept. The failure marker returns only that
	 * raw text. A missing errorCode becomes "noFound", and malformed JSON returns whatever was set
	 * before parsing stopped.
	 */
	private SessionResponse parseLoginResult(String result) {
		SessionResponse response = new SessionResponse();
		response.setRawResponse(result);
		if (HttpClient.failResponse.equals(result)){
			return response;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			String errorCode = jsonObject.optString("errorCode","noFound");
			String errorMessage = jsonObject.optString("errorMessage");
			response.setErrorCode(errorCode);
			response.setErrorMessage(errorMessage);
			JSONObject accountJsonObject = jsonObject.optJSONObject("data");
			if (accountJsonObject != null) {
				String xsid = accountJsonObject.optString("xsid",null);
				long expiresIn = accountJsonObject.optLong("expiresIn",0);
				long uts = accountJsonObject.optLong("uts");
				JSONObject kickInfoObject = accountJsonObject.optJSONObject("kickInfo");
				if (kickInfoObject != null) {
					response.setKickSrcUa(kickInfoObject.optString("srcUa", ""));
				}
				response.setXsid(xsid);
				response.setExpiresIn(expiresIn);
				response.setUts(uts);
			}
			return response;
		} catch (JSONException e) {
		}
		return response;
	}
}
