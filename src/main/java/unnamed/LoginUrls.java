package unnamed;

/**
 * Sign-in addresses on the SSO host of the chosen environment.
 */
public class LoginUrls {

    /** POST {accessToken, openId, appId, clientId}, header X-UA: the account bound to a WeChat user. */
    public static final String weChatLoginUrl = ServerConfigHolder.getConfig().getSsoUrl() + "ng-sso/3rdLogin/weixin";
}
