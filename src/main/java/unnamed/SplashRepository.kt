/*
 * Data access for the splash screen. One call fetches ad configuration over HTTP, using the
 * session xsid and device headers. The other tries to restore the stored session to decide between
 * the main page and login. Both depend on the xsid held by SessionManager.
 */
package unnamed

import android.os.Build
import android.text.TextUtils
import com.dalsalix.base.view.BaseApplication
import com.dalsalix.messenger.ui.account.AccountSettings
import com.dalsalix.messenger.utils.PackageUtils
import java.util.HashMap

class SplashRepository {
    fun getAdConfig(screen: String): String {
        var ret = ""
        val xsid: String? =
            SessionManager.getInstance()[SessionManager.Key.XSID]
        // Without an xsid no request is made and an empty string is returned.
        if (!TextUtils.isEmpty(xsid)) {
            val headers: MutableMap<String, String> = HashMap()
            headers["tosv"] = Build.VERSION.RELEASE
            headers["tos"] = "android"
            headers["tappv"] = PackageUtils.getVersionName(BaseApplication.appContext)
            headers["tapp"] = BaseApplication.appContext.getPackageName()
            headers["screen"] = screen
            // The xsid goes out as a parameter named "xsid", alongside the header map.
            ret = HttpClient.getWithHeaderAndParams(
                ServerConfigHolder.getConfig().advertRestrictListUrl,
                "xsid",
                xsid,
                headers
            )
        }
        return ret
    }

    fun getLoginInfo(jid: String?): SplashPresenter.TargetPage {
        val xsid: String? =
            SessionManager.getInstance()[SessionManager.Key.XSID]
        if (!TextUtils.isEmpty(xsid)) {
            val token: Long =
                AccountSettings.getInstance().lastLoginXsidExpire
            val refreshedXsid: String? = AppSession.session.loginManager.restoreSession(jid, xsid, token)
            // In debug mode the main page is chosen even when the restore returned nothing.
            if (!TextUtils.isEmpty(refreshedXsid) || DevelopEnvManager.getInstance().isDebugMode) {
                AppSession.session.loginManager.onLoginSucceeded()
                // The login is marked successful before the connection state is set.
                AppSession.getInstance().connection.setState("-1")
                return SplashPresenter.TargetPage.TOMAIN
            } else {
                // Both failure paths record the same analytics event before falling through to the
                // login page.
                Analytics.getInstance(BaseApplication.appContext).trackEvent("login", "failed", true)
            }
        } else {
            Analytics.getInstance(BaseApplication.appContext).trackEvent("login", "failed", true)
        }
        return SplashPresenter.TargetPage.TOLOGIN
    }
}
