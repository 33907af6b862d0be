/*
 * Chooses the page the splash screen opens and loads splash ad data, running repository work on io
 * threads and passing results to SplashContract.View on the main thread. The chosen page is
 * written to openPage before jumpToPage is called, so the view reads openPage from that callback.
 * When stored credentials exist, the choice is made asynchronously through login.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.Toast
import com.dalsalix.base.view.BaseApplication
import com.dalsalix.messenger.ui.SplashActivity
import com.dalsalix.messenger.ui.account.AccountSettings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class SplashPresenter(view: SplashContract.View) {

    private val mView = view
    private val mRepository = SplashRepository()
    enum class TargetPage {
        TOMAIN,
        TOLOGIN,
        TOGUIDE
    }

    /**
     * Null until handleLogin or login sets it, and only this class can write it.
     */
    var openPage: TargetPage? = null
        private set

    /**
     * 存储空间不足时提示并返回 true
     */
    fun checkMemory(): Boolean {
        val devEnvManager = DevelopEnvManager.getInstance()
        if (devEnvManager.freeSpace < 50) {
            Toast.makeText(
                BaseApplication.appContext,
                "您的存储空间不足, 请清理后在使用本应用",
                Toast.LENGTH_LONG
            ).show()
            return true
        }
        return false
    }

    /**
     * 确定打开的页面
     */
    fun handleLogin() {
        // The guide check comes first, so until hasGuide is stored as true the guide wins even
        // over a valid session.
        val hasGuide = PreferenceUtils.getInstance().getBoolean("hasGuide", false)
        if (!hasGuide) {
            openPage = TargetPage.TOGUIDE
            mView.jumpToPage()
            return
        }
        AccountSettings.getInstance().setBindDialog(false)

        // A live session with a valid current user goes straight to main without reading stored
        // credentials.
        if (AppSession.session != null && AppSession.session.currentUser.isValid)
        {
            openPage = TargetPage.TOMAIN
            mView.jumpToPage()
            return
        }

        val jid = SessionManager.getInstance().get(SessionManager.Key.JID)
        val dsId = SessionManager.getInstance().get(SessionManager.Key.DSID)
        val secret = SessionManager.getInstance().get(SessionManager.Key.SECRET)

        // All three stored values must be non-empty. If any one is missing the page is login, and
        // otherwise the repository decides from jid.
        if (TextUtils.isEmpty(jid) || TextUtils.isEmpty(dsId) || TextUtils.isEmpty(secret))
        {
            openPage = TargetPage.TOLOGIN
            mView.jumpToPage()
        } else {
            login(jid)
        }
    }


    @SuppressLint("CheckResult")
    fun getAdConfig(screen:String) {
        Observable.create<SplashActivity.AdInfo> { e ->
            val json = mRepository.getAdConfig(screen)
            val info = SplashActivity.AdInfo()
            // Any parse failure, such as missing data or an empty first_screen array, is
            // swallowed. info keeps its default fields and is still emitted.
            try {
                val data = (JSONObject(json)).optJSONObject("data")
                // Only the first element of first_screen is read.
                val first_screen = data.optJSONArray("first_screen")[0] as JSONObject
                info.imgUrl = first_screen.optString("imgUrl")
                info.linkUrl = first_screen.optString("linkUrl")
            } catch (e: Exception) {
            }

            e.onNext(info)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { adInfo ->
                mView.showAdPage(adInfo)
            }
    }



    private fun login(jid: String) {
        Observable.create<TargetPage> { e ->
            e.onNext(mRepository.getLoginInfo(jid))
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { target ->
                this.openPage = target
                mView.jumpToPage()
            }
    }
}
