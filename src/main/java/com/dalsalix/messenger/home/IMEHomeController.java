/*
 * Fragment for a home screen that shows a list of notice items under an app bar of extension
 * shortcuts, with pull-to-refresh and loading of more items when scrolled to the bottom. onCreate
 * builds the adapter over the shared items list, and onCreateView wires the views and, once the
 * view is laid out, starts the first load and the unpaid-order query. PaymentLoader work runs on
 * ApplicationC.executor and reports through loadCallback, which edits items and sends messages to
 * handler. The handler filters and sorts the list, adds an unpaid-orders header (type 6) and a
 * footer (type 7), and hands the list to the adapter. EventBus subscribers add incoming messages,
 * store unpaid orders and reload toolbar data.
 */
package com.dalsalix.messenger.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.educationPayment.EducationPayControllerAct;
import com.dalsalix.messenger.home.view.refresh.AppBarIndicator;
import com.dalsalix.messenger.home.view.refresh.RefreshHeaderView;
import com.dalsalix.messenger.home.view.toolbarView.AppBarView;
import com.dalsalix.messenger.qrcode.QRCodeCaptureActivity;
import com.dalsalix.messenger.ui.BaseFrag;
import com.dalsalix.messenger.ui.redPoint.RedPointManager;
import com.dalsalix.messenger.ui.search.SearchForAllAct;
import com.dalsalix.messenger.web.WebViewActivity;
import com.dalsalix.messenger.widget.cubeptr.headercontainer.PtrFrameLayout;
import com.dalsalix.messenger.widget.cubeptr.headercontainer.PtrHandler;
import com.taobao.weex.bug.WeexActivity;
import com.taobao.weex.bug.WeexPageUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppListSavedEvent;
import unnamed.ApplicationModel;
import unnamed.AppSession;
import unnamed.ApplistManager;
import unnamed.ChatEvents;
import unnamed.ChatMessage;
import unnamed.ClickTracker;
import unnamed.CompanionListPresenter;
import unnamed.DebugLog;
import unnamed.DensityUtils;
import unnamed.DialogUtils;
import unnamed.HomeListAdapter;
import unnamed.OrderEvents;
import unnamed.OrderItem;
import unnamed.OrderRequest;
import unnamed.PaymentLoader;
import unnamed.SortableItem;
import org.greenrobot.eventbus.Subscribe;

public class IMEHomeController extends BaseFrag {
    RecyclerView recyclerView;
    PtrFrameLayout refreshLayout;
    HomeListAdapter adapter;

    /**
     * Guards loadMore and refresh against overlapping loads. Each loadCallback method clears it,
     * and so does GET_HOME_REFRESH_SPACE once its countdown runs out.
     */
    Boolean isLoading = false;
    PaymentLoader dataLoader;
    /**
     * The same list object is given to the adapter in onCreate and again through setItems, so
     * every edit here changes what the adapter holds.
     */
    ArrayList<SortableItem> items = new ArrayList<>();
    /**
     * Page counter passed to syncPayments. While it is 0, the callbacks first drop existing type 8
     * and 9 items so a new first page replaces them instead of adding duplicates.
     */
    int pageIndex = 0;
    Object lock = new Object();

    /**
     * Largest type 8 dueTime seen, skipping Long.MAX_VALUE. refresh passes it to loadOrders, and a
     * pull does not reset it.
     */
    public long maxServerId = 0;
    ArrayList<String> names = new ArrayList<>();
    /**
     * Time of the last fetchUnpaidOrders call. newMessageEvent uses it to query again only after
     * more than 8000 ms have passed.
     */
    long lastQueryTime = 0;
    ArrayList<OrderItem> unpaidOrders = new ArrayList<>();
    /**
     * Countdown for GET_HOME_REFRESH_SPACE. loadMore sets it to maxRetries, each tick takes one
     * off, and a list rebuild sets it to 0. With 10, a load that never delivers ends after about
     * 10 seconds.
     */
    int pendingRetries = 0;
    int maxRetries = 10;

    //头部
    private AppBarView appBarView;

    /**
     * Static, so every instance shares it. It starts at Long.MAX_VALUE so the first real id or
     * dueTime always lowers it, and onRefreshBegin sets it back to that value.
     */
    public static long minServerId = Long.MAX_VALUE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new HomeListAdapter(getActivity(), items);
        dataLoader = new PaymentLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStae) {
        View view = inflater.inflate(R.layout.frag_home, container, false);
        // When the base class reports it is already set up, the inflated layout is returned with
        // no lookups or listeners.
        if (ensureInitialized()) return view;

        recyclerView = view.findViewById(R.id.homepage_detail_list);
        refreshLayout = view.findViewById(R.id.homepage_refresh);
        appBarView = view.findViewById(R.id.home_appbar);

        initHeader();
        loadExtensions();

        // Each click is reported first. Position -1 opens the more-options dialog, -2 opens the
        // global search, and any other position opens the extension when it is not null.
        appBarView.setOnItemClickListener(new AppBarView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ApplicationModel.HomeToolbar extension) {
                ClickTracker.reportHome("IMEHomeController", position, extension);
                if (position == -1) {
                    DialogUtils.showChatListMoreDialog(getActivity()).show();
                } else if (position == -2) {
                    SearchForAllAct.startSearchWithKey(getActivity(), 0, CompanionListPresenter.TYPE_NONE, null);
                } else if (extension != null) {
                    openEntry(extension);
                }
            }
        });

        // Posted to the app bar's queue so the refresh animation, the first load, the unpaid query
        // and the RecyclerView setup run after the view is attached.
        appBarView.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.startRefreshAnition(500);
                loadMore();
                fetchUnpaidOrders();
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(adapter);
                recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity()));


            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滑到底部时加载更多
                if (items.size() > 0) {
                    if (!IMEHomeController.this.recyclerView.canScrollVertically(1)
                            && IMEHomeController.this.recyclerView.canScrollVertically(-1)) {
                        DebugLog.logDebug("onScrolled getData");
                        items.get(items.size() - 1).label = "正在加载中...";
                        adapter.setItems(items);
                        adapter.notifyItemChanged(items.size() - 1);
                        loadMore();
                    }
                }
            }
        });

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the app bar is fully open and the content is already
                // scrolled to the top.
                if (appBarView.getAppbarState() == AppBarView.AppBarState.OPEN)
                    return !content.canScrollVertically(-1);
                else return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets paging so the next load starts over: page 0, no minimum timestamp, no
                // minimum server id. refresh then queries from maxServerId.
                pageIndex = 0;
                lastTimestamp = 0;
                minServerId = Long.MAX_VALUE;
                adapter.refreshPending = true;
                refresh();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreate because updateLocation needs appBarView, which
        // onCreateView sets.
        updateLocation();
    }

    /**
     * Picks the target screen from the extension. Fee items, or the one matching name, open the
     * payment screen, and refund opens it with mPayStatus 3. Weex starts its own activity from the
     * resolved path and returns early. Scan opens the QR scanner, and anything else opens a web
     * view.
     */
    private void openEntry(ApplicationModel.HomeToolbar extension) {
        Intent i = new Intent();
        if ("测试native".equals(extension.getName()) || "fee".equals(extension.getType())) {
            i.setClass(getActivity(), EducationPayControllerAct.class);
        } else if ("refund".equals(extension.getType())) {
            i.setClass(getActivity(), EducationPayControllerAct.class);
            i.putExtra("mPayStatus", 3);
        } else if ("weex".equals(extension.getType())){
            String weexUrl = WeexPageUrls.getInstance().resolveLocalUrl((extension.getPath()));
            WeexActivity.start(getContext(), weexUrl);
            return;
        } else if ("scan".equals(extension.getType())) {
            i.setClass(getActivity(), QRCodeCaptureActivity.class);
        } else {
            i.setClass(getActivity(), WebViewActivity.class);
            String url = extension.getUrl();
            // Adds titlebarVisible=1 unless the URL already has that key, using "?" or "&" as the
            // separator. For example, "page" becomes "page?titlebarVisible=1" and "page?a=1"
            // becomes "page?a=1&titlebarVisible=1".
            if (!extension.getUrl().contains("titlebarVisible")) {
                if (!extension.getUrl().contains("?")) {
                    url = url + "?titlebarVisible=1";
                } else {
                    url = url + "&titlebarVisible=1";
                }
            }
            i.putExtra("link_url", url);
            i.putExtra("title", (TextUtils.isEmpty(extension.getTitle()) ? "" : extension.getTitle()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(i);
    }


    /**
     * 更新经纬度
     */
    private void updateLocation(){
        // 获取经纬度
        if (getActivity() != null && appBarView != null) {
            // Skipped while there is no activity or the app bar is not bound yet, as happens when
            // setUserVisibleHint arrives before onCreateView.
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(
                    Context.LOCATION_SERVICE);
            // Tries the network provider first, then GPS, and falls back to fixed coordinates when
            // both are null or location permission is not granted.
            Location location = null;
            try {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            } catch (SecurityException e) {
                location = null;
            }
            double latitude = location != null ? location.getLatitude() : 39.914888;
            double longitude = location != null ? location.getLongitude() : 116.403874;
            // The chosen coordinates and package name go to the toolbar cache's update check.
            ApplistManager.instance.getHomeToolbarCache().checkUpdate(getContext(), getActivity().getPackageName(), latitude, longitude, "true");
        }
    }

    private void initHeader() {
        RefreshHeaderView mainHeader = new RefreshHeaderView(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header is full width and as tall as
        // its content.
        mainHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        refreshLayout.setHeaderView(mainHeader);
        // The header is both the view shown and a UI handler, so it receives pull-state changes to
        // animate itself.
        refreshLayout.addPtrUIHandler(mainHeader);

        AppBarIndicator mPtrUIHandlerWarpper = new AppBarIndicator(appBarView);
        // The indicator wraps the app bar, which ties the measured pull to the app bar's own
        // state.
        refreshLayout.setPtrIndicator(mPtrUIHandlerWarpper);
    }

    /**
     * Gives every row a bottom gap of 10dp, converted to pixels once in the constructor.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int bottomSpace;

        public SpaceItemDecoration(Context context) {
            bottomSpace = DensityUtils.dip2px(context, 10.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = bottomSpace;

        }
    }

    @Subscribe
    public void saveAppListInfoToLocal(AppListSavedEvent act) {
        // Reloads toolbar data from the cache only when the event reports the result "true".
        if (act != null && "true".equals(act.result)) {
            loadExtensions();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateLocation();
        }
        ClickTracker.trackDuration("IMEHomeController", isVisibleToUser);
    }

    /**
     * 首页获取本地extension数据
     */
    private void loadExtensions() {
        // Reads the cached toolbar list and pushes it into the app bar, then refreshes the
        // red-point badges. appBarView must already be bound.
        ArrayList<ApplicationModel.HomeToolbar> data = ApplistManager.instance.getHomeToolbarCache().get(getContext());
        appBarView.setExtensionData(data);
        RedPointManager.Companion.getInstance().refreshRedPoints();
    }

    /**
     * PaymentLoader reports through these four methods. Each one clears isLoading first, so a
     * later loadMore or refresh can start.
     */
    PaymentLoader.OrderCallback loadCallback = new PaymentLoader.OrderCallback() {
        @Override
        public void onItemsLoaded(ArrayList<SortableItem> items, Boolean additive) {
            isLoading = false;
            if (items != null && items.size() != 0) {

                // Removes in place and steps i back so the element shifted into the removed slot
                // is not skipped.
                if (pageIndex == 0) {
                    for (int i = 0; i < IMEHomeController.this.items.size(); i++) {
                        if (IMEHomeController.this.items.get(i).type == 8
                                || IMEHomeController.this.items.get(i).type == 9) {
                            IMEHomeController.this.items.remove(i);
                            i--;
                        }
                    }
                }

                IMEHomeController.this.items.addAll(items);
                // The page advances only for additive results.
                if (additive) pageIndex++;

                ArrayList<String> deleteNames = new ArrayList<>();
                // Updates the dueTime bounds from type 8 items. A zero dueTime never lowers the
                // minimum, and an item that lowers the minimum in this pass is not also compared
                // with the maximum.
                for (SortableItem item : IMEHomeController.this.items) {
                    if (item.type == 8 && item.payment.dueTime != 0 && item.payment.dueTime < minServerId) {
                        minServerId = item.payment.dueTime;
                    } else if (item.type == 8 && item.payment.dueTime != Long.MAX_VALUE && item.payment.dueTime > maxServerId) {
                        maxServerId = item.payment.dueTime;
                    }
                }
                DebugLog.logDebug("minServerId:" + minServerId);
            } else {
                Toast.makeText(getActivity(), "未查询到数据", Toast.LENGTH_SHORT).show();
            }
            // The rebuild message is sent even when nothing came back. When a pull is in progress,
            // it is closed 500 ms later.
            handler.obtainMessage(GET_HOME_DATA_SUCCESS).sendToTarget();
            if (refreshLayout.isRefreshing()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.obtainMessage(GET_HOME_REFRESH_FINISH).sendToTarget();
                    }
                }, 500);
            }
        }

        @Override
        public void onServerOrders(List<ChatMessage> list) {
            isLoading = false;
            if (pageIndex == 0) {
                for (int i = 0; i < IMEHomeController.this.items.size(); i++) {
                    if (IMEHomeController.this.items.get(i).type == 8
                            || IMEHomeController.this.items.get(i).type == 9) {
                        IMEHomeController.this.items.remove(i);
                        i--;
                    }
                }
            }
            handler.obtainMessage(GET_HOME_REFRESH_FINISH).sendToTarget();
            pageIndex++;
            ArrayList<SortableItem> serverItems = new ArrayList<>();
            for (ChatMessage m : list) {
                serverItems.add(dataLoader.wrapItem(dataLoader.parseNotice(m)));

                if (m.packetBuilder.getServerid() < minServerId) {
                    minServerId = m.packetBuilder.getServerid();
                }

            }
            if (serverItems.size() > 0) {
                IMEHomeController.this.items.addAll(serverItems);
            }
            handler.obtainMessage(GET_HOME_DATA_SUCCESS).sendToTarget();
        }

        @Override
        public void onItemsUpdated(ArrayList<SortableItem> items, Boolean refresh) {
            isLoading = false;
            if (items != null && items.size() != 0) {
                // A refresh result replaces the existing type 1 to 5 items instead of adding to
                // them.
                if (refresh) {
                    for (int i = 0; i < IMEHomeController.this.items.size(); i++) {
                        if (IMEHomeController.this.items.get(i).type >= 1 && IMEHomeController.this.items.get(i).type <= 5) {
                            IMEHomeController.this.items.remove(i);
                            i--;
                        }
                    }
                }
                IMEHomeController.this.items.addAll(items);

                ArrayList<String> deleteNames = new ArrayList<>();
                // Example: new type 1 to 5 timestamps 300, 200 and 250 with lastTimestamp at 0
                // give 300, then 200, and 200 stays. That value is the cursor loadMore sends to
                // syncPayments next.
                for (SortableItem item : IMEHomeController.this.items) {
                    if (item.type == 1 || item.type == 2 || item.type == 3 || item.type == 4 || item.type == 5) {
                        // Keeps the smallest timestamp. Zero is treated as unset.
                        if (lastTimestamp == 0 || lastTimestamp > item.bundle.getTimestamp()) lastTimestamp = item.bundle.getTimestamp();
                    }

                }
                handler.obtainMessage(GET_HOME_DATA_SUCCESS).sendToTarget();
            } else {
                Toast.makeText(getActivity(), "未查询到数据", Toast.LENGTH_SHORT).show();
            }
            if (refreshLayout.isRefreshing()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This path ends the pull directly, not through a GET_HOME_REFRESH_FINISH
                        // message.
                        refreshLayout.refreshComplete();
                    }
                }, 500);
            }
        }

        @Override
        public void onMaxServerOrders(List<ChatMessage> list) {
            // The list is not used. isLoading must be cleared before loadMore, which does nothing
            // while a load is running, and paging restarts from page 0.
            isLoading = false;
            pageIndex = 0;
            loadMore();
        }
    };

    /**
     * Starts a page load only when none is running. It arms the countdown, starts the one-second
     * GET_HOME_REFRESH_SPACE ticks, marks loading, then calls syncPayments off the main thread
     * with the current page and timestamp cursor.
     */
    void loadMore() {
        Log.e("DataisLoad", isLoading + "");
        if (!isLoading) {
            pendingRetries = maxRetries;
            handler.obtainMessage(GET_HOME_REFRESH_SPACE).sendToTarget();
            isLoading = true;
            ApplicationC.executor.execute(new Runnable() {
                @Override
                public void run() {
                    dataLoader.syncPayments(pageIndex, lastTimestamp, loadCallback);
                }
            });

        }
    }

    /**
     * Queries from maxServerId. isLoading only becomes true when the executor runs the task.
     */
    void refresh() {
        if (!isLoading) {
            ApplicationC.executor.execute(new Runnable() {
                @Override
                public void run() {
                    isLoading = true;
                    dataLoader.loadOrders(maxServerId, loadCallback);

                }
            });
        }
    }

    final static int GET_HOME_DATA_SUCCESS = 1001;
    final static int GET_HOME_REFRESH_SPACE = 1002;
    final static int GET_HOME_REFRESH_FINISH = 1004;

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * the fragment. All list rebuilds and refresh-state changes go through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_HOME_DATA_SUCCESS:
                    DebugLog.logDebug("newMessageEvent GET_HOME_DATA_SUCCESS");
                    synchronized (lock) {
                        // Rebuilds by posting a runnable, so it runs after messages already
                        // queued. It drops non-notice rows and old type 6 and 7 rows, sorts, puts
                        // the unpaid header at index 0 when there are orders, and adds a hidden
                        // type 7 footer. For example, [A notice, B plain, footer] becomes
                        // [header?, A, footer].
                        handler.post(new Runnable() {
                            public void run() {
                                if (items != null && items.size() > 0) {
                                    // A delivered rebuild stops the countdown, so the next tick
                                    // ends the refresh and clears loading.
                                    pendingRetries = 0;
                                    for (int i = 0; i < items.size(); i++) {
                                        if (!items.get(i).isNotice || items.get(i).type == 6 || items.get(i).type == 7) {
                                            items.remove(i);
                                            i--;
                                        }
                                    }
                                    Collections.sort(items);

                                    if (unpaidOrders != null && unpaidOrders.size() > 0) {
                                        SortableItem unPaid = new SortableItem();
                                        unPaid.type = 6;
                                        unPaid.isNotice = true;
                                        unPaid.payments = unpaidOrders;
                                        items.add(0, unPaid);
                                    }

                                    SortableItem bttomData = new SortableItem();
                                    bttomData.type = 7;
                                    bttomData.label = "加载完成";
                                    bttomData.isNotice = true;
                                    bttomData.hidden = true;
                                    items.add(bttomData);
                                }
                                adapter.setItems(items);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        break;
                    }

                case GET_HOME_REFRESH_SPACE:
                    // Reschedules itself every 1000 ms while the countdown lasts. Once it reaches
                    // 0, any pull still showing is closed and isLoading is cleared, so a stalled
                    // load can't block paging for good.
                    if (pendingRetries > 0) {
                        pendingRetries--;

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handler.obtainMessage(GET_HOME_REFRESH_SPACE).sendToTarget();
                            }
                        }, 1000);
                        break;
                    }
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        handler.obtainMessage(GET_HOME_REFRESH_FINISH).sendToTarget();
                    }
                    isLoading = false;
                    break;
                case GET_HOME_REFRESH_FINISH:
                    // Posted so it runs after pending work, and it only closes a pull that is
                    // still in progress.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                                refreshLayout.refreshComplete();
                            }
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Smallest timestamp among type 1 to 5 items, where 0 means none yet. A pull resets it to 0.
     */
    long lastTimestamp = 0;

    // 获取未支付的缴费信息
    void fetchUnpaidOrders() {
        // Records the query time before the background request. The result comes back as an
        // OrderListEvent carrying request code 21, which getUnPaidEvent filters on.
        lastQueryTime = System.currentTimeMillis();
        ApplicationC.executor.execute(new Runnable() {
            @Override
            public void run() {
                OrderRequest req = new OrderRequest();
                Log.e("getUnPaidOrders:", "" + System.currentTimeMillis());

                req.queryOrders("https://cf-order-api.example/studentOrder/getAllStudentOrders?", AppSession.session.currentUser.getToken(), 0, 1, "all", 21);

                Log.e("getUnPaidOrdere:", "" + System.currentTimeMillis());
            }
        });
    }

    @Subscribe
    public void getUnPaidEvent(OrderEvents.OrderListEvent e) {
        if (e != null && e.requestCode == 21) {
            // An empty or missing result leaves the previous unpaid orders in place. A non-empty
            // one replaces the list and triggers a rebuild 500 ms later.
            if (e.orders != null && e.orders.size() > 0) {
                unpaidOrders.clear();
                unpaidOrders = e.orders;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.obtainMessage(GET_HOME_DATA_SUCCESS).sendToTarget();
                    }
                }, 500);

            }
        }
    }

    @Subscribe
    public void newMessageEvent(ChatEvents.MessageAdded e) {
        DebugLog.logDebug("newMessageEvent");
        // Messages from the payment sender are parsed into items. Messages from the news sender
        // keep a blank item, and every other sender is ignored.
        if (e != null && e.message.packetBuilder.getSrcid() != null) {
            SortableItem item = new SortableItem();
            if (e.message.packetBuilder.getSrcid().equals("edu#pay@365ime.com")) {
                item = dataLoader.wrapItem(dataLoader.parseNotice(e.message));
            } else if (!e.message.packetBuilder.getSrcid().equals("news@365ime.com")) {
                return;
            }
            // The item is added only when it is a notice, the list view exists and the activity is
            // not finishing. Type 8 or 9 items also refresh unpaid orders, at most once per 8
            // seconds.
            if (item.isNotice && recyclerView != null && !getActivity().isFinishing()) {
                DebugLog.logDebug("newMessageEvent validate");
                items.add(item);
                handler.obtainMessage(GET_HOME_DATA_SUCCESS).sendToTarget();
                if ((item.type == 8 || item.type == 9)
                        && System.currentTimeMillis() - lastQueryTime > 8000)
                    fetchUnpaidOrders();
            }
        }
    }

}
