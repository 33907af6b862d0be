/*
 * Base for list caches: subclasses supply key suffixes, and this class builds per-user preference
 * keys, checks whether a cached string exists and fetches the app list from the sync service.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.dalsalix.messenger.utils.PackageUtils

abstract class ListCacheBase {
    /**
     * Two hours in milliseconds: 2 × 3600 × 1000 = 7,200,000.
     */
    protected val UPDATEDELAY: Long = 2 * 3600 * 1000
    protected abstract fun key(): String
    protected abstract fun expireKey(): String
    protected fun request(
        context: Context, packageName: String, lat: Double, lng: Double
    ): String {
        // The app type defaults to the string "false".
        return request(context, packageName, lat, lng,"false")
    }
    /**
     * 获取应用列表
     */
    protected fun request(
        context: Context, packageName: String, lat: Double, lng: Double,appType: String
    ): String {
        val userSyncService = UserSyncService()
        val versionName = PackageUtils.getVersionName(context)
        var restDataSync = userSyncService.queryAppInfo(
            versionName,
            lat,
            lng,
            packageName,
            appType
        )
        return restDataSync
    }

    protected fun isValue(): Boolean {
        val result = PreferenceUtils.getInstance().getString(getListKey(),null)
        // Null and empty strings both count as no cached list.
        return !TextUtils.isEmpty(result)
    }

    protected fun getListExpireKey(): String {
        // The jid comes first, so jid "a" with suffix "x" gives "ax"; each user's entries stay
        // apart.
        return String.format(
            "%s%s",
            AppSession.session.currentUser.userBuilder.jid,
            expireKey()
        )
    }

    protected fun getListKey(): String {
        return String.format("%s%s", AppSession.session.currentUser.userBuilder.jid, key())
    }

}
