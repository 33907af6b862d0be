/*
 * Caches a toolbar list as raw JSON in preferences under per-user keys, together with the time it
 * was stored. checkUpdate refetches from the server when the stored copy is older than the base
 * class delay or is missing, and saves whatever comes back. get parses the stored JSON, and falls
 * back to a bundled string resource when nothing is stored, parsing fails or the list is empty.
 * Parsing accepts only responses whose code is "0" and reads items from data.List.
 */
package unnamed


import android.content.Context
import android.text.TextUtils
import com.dalsalix.linyi.R
import java.util.ArrayList
import org.json.JSONObject

class HomeToolbarCache : ListCacheBase() {
    override fun key(): String {
        return HOMETOOLBARCACHE
    }

    override fun expireKey(): String {
        return HOMETOOLBARCACHETIME
    }

    /**
     * These are suffixes only; the base class prefixes them with the current user's jid, so each
     * user gets separate entries.
     */
    private val HOMETOOLBARCACHETIME = "hometoolbarcachetime"
    private val HOMETOOLBARCACHE = "hometoolbarcache"

    fun checkUpdate(
        context: Context,
        packageName: String,
        lat: Double,
        lng: Double,
        type: String
    ): Boolean {
        val oldTime = PreferenceUtils.getInstance().getLong(getListExpireKey(),0)
        // A missing timestamp reads as 0, so the first call always refreshes; for example, a copy
        // stored three hours ago exceeds the two-hour delay and is refetched.
        if (System.currentTimeMillis() - oldTime > UPDATEDELAY || !isValue()) {
            val result = request(context, packageName, lat, lng,type)
            DebugLog.logDebug(result)
            // The response is saved as returned, without validation; a bad response is caught
            // later, when get fails to parse it and uses the defaults.
            put(result)
            // True means a fetch happened, not that the new data is valid.
            return true
        }
        return false
    }

    private fun put(json: String) {
        // This stamp is what the next checkUpdate compares against the delay.
        val t = System.currentTimeMillis()
        PreferenceUtils.getInstance().putString2(getListKey(), json)
        PreferenceUtils.getInstance().putLong2(getListExpireKey(), t)
    }

    fun get(context: Context): ArrayList<ApplicationModel.HomeToolbar>? {
        val result =PreferenceUtils.getInstance().getString(getListKey(), "")
        return if (!TextUtils.isEmpty(result)){
            val list = parseApplishData(result)
            // An empty list is treated like a parse failure, so it also falls back to the bundled
            // default.
            if (list== null || list.size==0){
                val result = context.getString(R.string.home_toolbar_default_data)
                parseApplishData(result)
            }else{
                list
            }
        }else{
            val result = context.getString(R.string.home_toolbar_default_data)
            parseApplishData(result)
        }
    }

    /**
     * 解析
     */
    private fun parseApplishData(
        json: String
    ): ArrayList<ApplicationModel.HomeToolbar>? {
        try {
            val list = ArrayList<ApplicationModel.HomeToolbar>()
            val jsonObject = JSONObject(json)
            // Any other code yields null, which get treats as a reason to use the defaults.
            return if ("0" == jsonObject.optString("code")) {
                 jsonObject.getJSONObject("data").getJSONArray("List").run {
                    for (i in 0 until length()) {
                        val bean = ApplicationModel.HomeToolbar().apply {
                            val data = getJSONObject(i)
                            this.name = data.optString("name")
                            this.iconMid = data.optString("iconMid")
                            this.iconLarge = data.optString("iconLarge")
                            this.note = data.optString("note")
                            this.title = data.optString("title")
                            this.url = data.optString("url")
                            this.view = data.optString("view")
                            this.weexUrl = data.optString("weexUrl")
                            this.id = data.optString("id")
                            // optLong gives 0 when mark_sts or mark_ets is absent.
                            this.markSts = data.optLong("mark_sts")
                            this.markEts = data.optLong("mark_ets")
                        }
                        list.add(bean)
                    }
                    list
                }
            }else{
                null
            }
        } catch (e: Exception) {
            // Malformed JSON or a missing data or List entry also ends here as null.
            return null
        }
    }
}
