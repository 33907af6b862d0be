/*
 * Fetches a normal captcha image over HTTP with bounded retries and stores the bytes in the shared
 * SessionData. The callback runs before the request method returns.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class CaptchaManager {
	public SessionData captchaState;
	enum CaptchaType {
		kNormalCaptcha,
		kLoginCaptcha,
		kModifyCaptcha,
		kRegister
	}
	
	public CaptchaManager() {
		captchaState = SessionData.getInstance();
	}
	public interface Callback {
		public void onResult(boolean success, String errorMsg, Object bytes);
	}

	/**
	 * retry is the number of fetch attempts; requestCaptchaDefault allows two.
	 */
	public void requestCaptcha(Callback callback, int retry) {
		requestCaptchaOfType(CaptchaType.kNormalCaptcha, callback, retry);
	}
	public void requestCaptchaDefault(Callback callback) {
		requestCaptcha(callback, 2);
	}
	
	public void requestCaptchaOfType(CaptchaType type, Callback callback, int retry) {

		Map<String, String> params = new HashMap<String, String>();
		// Retry is capped at five attempts, and each failed fetch recurses with one fewer.
		// Example: retry 2 fails, recurses with 1, fails again, recurses with 0 and reports "got
		// error".
		if (retry > 5) retry = 5;
		
		if (retry <= 0) {
			callback.onResult(false, "got error", null);
			return;
		}
		
		retry --;
		if (captchaState.username != null) {
			params.put("captcha_key", captchaState.username);
		}
		
		if (type == CaptchaType.kNormalCaptcha) {
			String url = ManagerHolder.manager.getCaptchaUrl();
			url = HttpClient.appendParams(url, params);
			byte[] bytes = HttpClient.getBytes(url);
			if (bytes != null) {
				captchaState.data = bytes;
				callback.onResult(true, null, bytes);
			} else {
				requestCaptchaOfType(type, callback, retry);
			}
		} else {
			callback.onResult(false, "unimplemented", null);
		}
	}
}
