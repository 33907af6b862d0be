package com.dalsalix.messenger.home.view.fragment

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.dalsalix.base.view.BaseFragment
import com.dalsalix.base.view.LoadingView
import com.dalsalix.linyi.R
import com.dalsalix.messenger.educationPayment.EducationPayControllerAct
import com.dalsalix.messenger.home.view.refresh.AppBarIndicator
import com.dalsalix.messenger.home.view.refresh.RefreshHeaderView
import com.dalsalix.messenger.home.view.toolbarView.AppBarView
import com.dalsalix.messenger.home.view.toolbarView.DividerItemDecoration
import com.dalsalix.messenger.qrcode.QRCodeCaptureActivity
import com.dalsalix.messenger.ui.redPoint.RedPointManager
import com.dalsalix.messenger.web.WebViewActivity
import com.dalsalix.messenger.widget.cubeptr.headercontainer.PtrFrameLayout
import com.dalsalix.messenger.widget.cubeptr.headercontainer.PtrHandler
import com.taobao.weex.bug.WeexActivity
import com.taobao.weex.bug.WeexPageUrls
import unnamed.ApplicationModel
import unnamed.ApplistManager
import unnamed.ClickTracker
import unnamed.DebugLog
import unnamed.HomeContract
import unnamed.NewsAdapter
import unnamed.HomeNewsBean
import unnamed.HomeNotifyBean
import unnamed.HomePresenter
import unnamed.HomeUnpaidBean
import unnamed.NotifyViewUtil
import unnamed.OrderAndBindChildDoneEvent
import unnamed.PermissionHelper
import org.greenrobot.eventbus.Subscribe
import unnamed.DensityUtils
import unnamed.XGInternalMessageEvent

/**
 * Home screen fragment that acts as the View for HomePresenter: it shows a news list inside a
 * pull-to-refresh container with an app bar above it, and it routes app bar item taps to other
 * screens.
 */
class HomeFragment : BaseFragment(), HomeContract.View {
    /**
     * Created in initView and dereferenced with !! by every presenter callback, so it must exist
     * before the presenter delivers any data.
     */
    private var mAdapter: NewsAdapter? = null
    /**
     * Created in initData, which runs after initView. EventBus handlers and list callbacks assume
     * it is set.
     */
    private var mPresenter: HomePresenter? = null
    override fun getContentView(): Int {
        return R.layout.frag_home
    }


    override fun refreshUnpaidView(data: HomeUnpaidBean) {
        mAdapter!!.setHeader(data)
    }

    /**
     * Stops a running pull-to-refresh animation, then replaces every item in the list. The null
     * check skips the stop when the fragment has no view.
     */
    override fun refreshListView(data: List<HomeNewsBean>) {
        if (view?.findViewById<PtrFrameLayout?>(R.id.homepage_refresh) != null) {
            if (view!!.findViewById<PtrFrameLayout>(R.id.homepage_refresh)!!.isRefreshing()) {
                view!!.findViewById<PtrFrameLayout>(R.id.homepage_refresh)!!.refreshComplete()
            }
        }
        mAdapter!!.replaceItems(data)
    }

    /**
     * A ts of "-1" means a full reload: the list is replaced only when data is non-empty, so an
     * empty reply keeps the items already shown. Any other ts is a page load: the footer loader is
     * hidden, then the data is appended, or a "no more data" toast is shown when the page is
     * empty.
     */
    override fun refreshNews(data: List<HomeNewsBean>, ts: String) {
        if (ts == "-1") {
            if (data.isNotEmpty()) {
                mAdapter!!.setListItems(data)
            }
        } else {
            val recyclerView = view!!.findViewById<RecyclerView>(R.id.homepage_detail_list)!!
            DensityUtils.hide(recyclerView.findViewWithTag<LoadingView>("footerLoadingView"))
            if (!data.isEmpty()) {
                mAdapter!!.appendItems(data)
            } else {
                Toast.makeText(context, "没有数据了", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The app bar is rebuilt from the locally stored list only when the presenter reports a
     * change. Otherwise the call only writes a debug log.
     */
    override fun refreshAppbar(isUpdate: Boolean) {
        if (isUpdate) {
            this.loadLocalAppListData()
        } else {
            DebugLog.logDebug("Apppbar无需更新")
        }
    }

    /**
     * initView must run first, because initData schedules a load whose results are written into
     * the adapter created in initView.
     */
    override fun init() {
        initView()
        initData()
    }

    /**
     * Code 2 is the request whose result decides the app bar load. The granted path passes true
     * here, and rejectPermission below passes false for the same code.
     */
    override fun approvePermission(code: Int) {
        if (code == 2) {
            // 获得权限后重新加载顶部栏数据
            mPresenter?.loadAppbarData(activity, view!!.findViewById(R.id.home_appbar), true)
        }
    }

    override fun refreshNotify(data: List<HomeNotifyBean>) {
        // The item tagged "Notify" is updated only if it is attached to the list at this point.
        // findViewWithTag only finds views that are currently attached.
        val item_notify = view!!.findViewById<RecyclerView>(R.id.homepage_detail_list)!!.findViewWithTag<View?>("Notify") ?: return
        val firstItem = item_notify.findViewById<TextView>(R.id.newsNotifyFirstItem)!!
        val secondItem = item_notify.findViewById<TextView>(R.id.newsNotifySecondItem)!!
        val firstItemTime = item_notify.findViewById<TextView>(R.id.newsNotifyFirstItemTime)!!
        val secondItemTime = item_notify.findViewById<TextView>(R.id.newsNotifySecondItemTime)!!
        NotifyViewUtil.INSTANCE.setData(data, firstItem, secondItem, firstItemTime, secondItemTime)
    }

    override fun rejectPermission(code: Int) {
        super.rejectPermission(code)
        if (code == 2) {
            // 未获得权限时重新加载顶部栏数据
            mPresenter?.loadAppbarData(activity, view!!.findViewById(R.id.home_appbar), false)
        }
    }

    override fun isOpenEventBus(): Boolean {
        return true
    }

    override fun setListeners() {
        view!!.findViewById<RecyclerView>(R.id.homepage_detail_list)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }

            // Every scroll event re-checks whether the list has reached the bottom and can page in
            // more items.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                upPullLogic(recyclerView)
            }
        })
        view!!.findViewById<PtrFrameLayout>(R.id.homepage_refresh)!!.setPtrHandler(object : PtrHandler {
            // A pull may start only when the app bar is fully open and the list is at its top.
            // canScrollVertically(-1) returns false only at the top.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                val appBarView = view!!.findViewById<AppBarView>(R.id.home_appbar)!!
                return appBarView.getAppbarState() === AppBarView.AppBarState.OPEN
                        && !content.canScrollVertically(-1)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Passing "-1" sends the reply down the replace branch of refreshNews, not the
                // append branch.
                mPresenter!!.loadData("-1")
            }
        })
        view!!.findViewById<AppBarView>(R.id.home_appbar)!!.setOnItemClickListener(object : AppBarView.OnItemClickListener {
            override fun onItemClick(position: Int, item: ApplicationModel.HomeToolbar?) {
                // Every click is reported, but only a non-null item opens a page.
                ClickTracker.reportHome("HomeFragment", position, item)
                item?.let { startPage(it) }
            }
        })
    }

    /**
     * Public trigger for a refresh. It does nothing when the view is gone or a refresh is already
     * running. It scrolls to the first item before starting the refresh animation.
     */
    fun refresh() {
        if (view?.findViewById<PtrFrameLayout?>(R.id.homepage_refresh) != null) {
            if (!view!!.findViewById<PtrFrameLayout>(R.id.homepage_refresh)!!.isRefreshing()) {
                view!!.findViewById<RecyclerView>(R.id.homepage_detail_list)!!.scrollToPosition(0)
                view!!.findViewById<PtrFrameLayout>(R.id.homepage_refresh)!!.autoRefresh()
            }
        }
    }

    /**
     * EventBus handler: this event reloads the notification block, which refreshNotify then fills
     * in.
     */
    @Subscribe
    fun loadNotifyData(event: XGInternalMessageEvent) {
        mPresenter!!.loadNotifyData()
    }

    /**
     * EventBus handler: this event reloads the unpaid header that refreshUnpaidView shows.
     */
    @Subscribe
    fun loadUnpaidData(event: OrderAndBindChildDoneEvent) {
        mPresenter!!.loadUnpaidData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The location permission is requested again each time the fragment becomes visible. Duration
     * tracking receives both the visible and hidden transitions.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            PermissionHelper.requestLocationPermission(this@HomeFragment, context)
        }
        ClickTracker.trackDuration("HomeFragment", isVisibleToUser)
    }

    /**
     * Chooses the target screen in order: the matching code or the type "fee" opens the payment
     * screen, "weex" starts its own activity and returns early, "scan" opens the QR scanner, and
     * any other type opens the web view.
     */
    private fun startPage(item: ApplicationModel.HomeToolbar) {
        val intent = Intent()
        if (item.code == "测试native" || item.type == "fee") {
            intent.setClass(activity!!, EducationPayControllerAct::class.java)
        } else if (item.type == "weex") {
            val url = WeexPageUrls.getInstance().resolveLocalUrl(item.path)
            WeexActivity.start(context, url)
            return
        } else if (item.type == "scan") {
            intent.setClass(activity!!, QRCodeCaptureActivity::class.java)
        } else {
            intent.setClass(activity!!, WebViewActivity::class.java)
            intent.putExtra("link_url", item.linkUrl)
            // TextUtils.isEmpty is true for both null and "", so a null title reaches the web view
            // as "".
            intent.putExtra("title", if (TextUtils.isEmpty(item.title)) "" else item.title)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    /**
     * Loads the next page only when the list cannot scroll further down and holds at least 10
     * items. For example, 8 items at the bottom only hide the footer loader, while 12 items at the
     * bottom request news after getLastPageId and show the loader.
     */
    private fun upPullLogic(recyclerView: RecyclerView?) {
        // The footer is found by tag, so it is null unless the footer row is currently attached.
        // The calls below therefore use null-safe access.
        val loadingView: LoadingView? = recyclerView?.findViewWithTag("footerLoadingView")
        //判断是否到了底部
        if (recyclerView != null && !(recyclerView.canScrollVertically(1)) && mAdapter!!.getItemCount() >= 10) {
            val lastPageId = mAdapter!!.getLastPageId()
            mPresenter!!.loadNewsData(lastPageId)
            loadingView?.startLoading()
            DensityUtils.show(loadingView)
        } else {
            DensityUtils.hide(loadingView)
            loadingView?.stopLoading()
        }
    }

    /**
     * Fills the app bar from the locally stored toolbar list, then refreshes the red-point badges
     * so they match the new items.
     */
    private fun loadLocalAppListData() {
        val localdata = ApplistManager.instance.getHomeToolbar(context)
        view!!.findViewById<AppBarView>(R.id.home_appbar)!!.setExtensionData(localdata)
        RedPointManager.getInstance().refreshRedPoints()
    }

    private fun initData() {
        this.loadLocalAppListData()
        mPresenter = HomePresenter(this)
        PermissionHelper.requestLocationPermission(this@HomeFragment, context)
        // The first load ("0") runs 200 ms after setup rather than immediately. It is posted on
        // the refresh layout, and the same layout then plays a refresh animation with 1000 as its
        // argument.
        view!!.findViewById<PtrFrameLayout>(R.id.homepage_refresh)!!.postDelayed({
            mPresenter!!.loadData("0")
            view!!.findViewById<PtrFrameLayout>(R.id.homepage_refresh)!!.startRefreshAnition(1000)
        }, 200)
    }

    private fun initView() {
        mAdapter = NewsAdapter(context)
        // Draws light gray dividers between list rows, with 1 as the size argument.
        val dividerItemDecoration = DividerItemDecoration(
                Color.rgb(240, 240, 240), 1)
        val rv = view!!.findViewById<RecyclerView>(R.id.homepage_detail_list)!!
        val layoutManager = LinearLayoutManager(context)
        rv.setLayoutManager(layoutManager)
        view!!.findViewById<RecyclerView>(R.id.homepage_detail_list)!!.addItemDecoration(dividerItemDecoration)
        view!!.findViewById<RecyclerView>(R.id.homepage_detail_list)!!.setAdapter(this.mAdapter)
        val header = RefreshHeaderView(this.context)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and
        // takes its own height.
        header.layoutParams = PtrFrameLayout.LayoutParams(-1, -2)
        view!!.findViewById<PtrFrameLayout>(R.id.homepage_refresh)!!.setHeaderView(header)
        // The header is set as the visible header and is also registered as a UI handler, so it
        // receives the container's refresh state changes.
        view!!.findViewById<PtrFrameLayout>(R.id.homepage_refresh)!!.addPtrUIHandler(header)
        // The indicator is built around the app bar view, which links pull tracking to the app bar
        // that checkCanDoRefresh also inspects.
        view!!.findViewById<PtrFrameLayout>(R.id.homepage_refresh)!!.setPtrIndicator(AppBarIndicator(view!!.findViewById(R.id.home_appbar)))
    }
}
