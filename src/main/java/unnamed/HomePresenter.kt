/*
 * Runs each home-screen load on an RxJava io thread, calls HomeRepository there, and passes the
 * result to HomeContract.View on the Android main thread. loadData builds the full feed: an
 * optional unpaid row, one notify row, then the news items. loadNewsData fetches news alone and
 * uses mSubscribe as a guard so only one news request runs at a time. The other chains are
 * subscribed without keeping their Disposable.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.util.Log
import com.dalsalix.messenger.home.view.toolbarView.AppBarView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HomePresenter(private val mView: HomeContract.View) {

    /**
     * Holds only the loadNewsData subscription, and null or disposed means no news request is
     * running. loadData also disposes it, so a full refresh drops any pending news-only result and
     * lets the next loadNewsData start.
     */
    private var mSubscribe: Disposable? = null
    private var mRepository: HomeRepository? = HomeRepository()

    /**
     * A status of exactly "none" produces no row, and loadData then leaves the unpaid slot out.
     */
    private fun handleUnpaidData(unpaid: HomeUnpaidBean): HomeNewsBean? {
        if (unpaid.status != "none") {
            val newsBean = HomeNewsBean().apply {
                itemType = AdapterFactory.ItemType.Type0
                this.unpaid = unpaid
            }
            return newsBean
        }
        return null
    }

    /**
     * Always returns one Type2 row, even for an empty list, so every loadData feed contains a
     * notify row.
     */
    private fun handleNotifyData(list: List<HomeNotifyBean>): HomeNewsBean {
        return HomeNewsBean().apply {
            itemType = AdapterFactory.ItemType.Type2
            notifies = list
        }
    }

    @SuppressLint("CheckResult")
    fun loadUnpaidData() {
        // subscribeOn puts the repository call on an io thread even though it comes after
        // observeOn, and observeOn delivers the value to the view on the main thread.
        Observable.create<HomeUnpaidBean> { emitter ->
            emitter.onNext(mRepository!!.getUnpaidData())
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { data ->
                Log.e("refreshUnpaidView", "==")
                mView.refreshUnpaidView(data)
            }
    }

    @SuppressLint("CheckResult")
    fun loadAppbarData(activity: Activity?, appBar: AppBarView?, permission: Boolean) {
        if (activity == null || appBar == null) {
            return
        }
        try {
            // The catch covers only work on the calling thread, so exceptions thrown later inside
            // the io block never reach it.
            val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            var lat: Double = 0.0
            var lon: Double = 0.0
            // Without permission, lat and lon stay 0.0 and are still passed to checkUpdate.
            if (permission) {
                // The network provider is tried first and gps only when network has no fix. If
                // both return null, the fixed fallback values below are used.
                var location = locationManager.getLastKnownLocation("network")
                if (location == null) {
                    location = locationManager.getLastKnownLocation("gps")
                }
                lat = location?.latitude ?: 39.914888
                lon = location?.longitude ?: 116.403874
            }
            Observable.create<Boolean> {
                val toolbarCache = ApplistManager.getInstance()
                val result = toolbarCache.checkUpdate(activity.application, activity.packageName, lat, lon, "true")
                it.onNext(result)
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe { result ->
                    mView.refreshAppbar(result)
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    fun loadData(ts: String) {
        Observable.create<List<HomeNewsBean>> { emitter ->
            val finalList = ArrayList<HomeNewsBean>()
            // The three repository calls run one after another on the same io thread, so nothing
            // is emitted until all have returned. For example, a non-"none" unpaid status with 10
            // news items gives 12 rows.
            val list = mRepository!!.getHomeNewsData(ts)
            val unpaid = mRepository!!.getUnpaidData()
            val notifyList = mRepository!!.getNotifyData()
            val unpaidItem = handleUnpaidData(unpaid)
            val notifyItem = handleNotifyData(notifyList)
            unpaidItem?.let {
                finalList.add(it)
            }
            finalList.add(notifyItem)
            finalList.addAll(list)
            emitter.onNext(finalList)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { data ->
                mView.refreshListView(data)
                mSubscribe?.dispose()
            }
    }

    @SuppressLint("CheckResult")
    fun loadNotifyData() {
        Observable.create<List<HomeNotifyBean>> { emitter ->
            emitter.onNext(mRepository!!.getNotifyData())
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { notifies ->
                mView.refreshNotify(notifies)
            }
    }

    fun loadNewsData(ts: String) {
        val subscribe = mSubscribe
        // Only start a new request when none is running
        if (subscribe == null || subscribe.isDisposed) {
            mSubscribe = Observable.create<List<HomeNewsBean>> {
                it.onNext(mRepository!!.getHomeNewsData(ts))
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe { data ->
                    mView.refreshNews(data, ts)
                    // Disposing after delivery marks the request finished. Calls made while it was
                    // running are ignored, not queued.
                    mSubscribe?.dispose()
                }
        }
    }

}
