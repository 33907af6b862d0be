package unnamed;

/**
 * Addresses of the captcha service used by the captcha input view.
 */
public class ApiUrls {

    /**
     * Answers {"data":{"captchaKey":...}} with a new key.
     */
    public static final String CAPTCHA_KEY_URL = ServerUrls.getInstance().getCaptchaKeyUrl();

    /**
     * The captcha image for a key; one %s slot for the key.
     */
    public static final String CAPTCHA_IMAGE_URL = ServerUrls.getInstance().getCaptchaUrl() + "captcha_key=%s";
}
