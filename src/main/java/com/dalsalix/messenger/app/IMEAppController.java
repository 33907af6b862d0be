/*
 * Fragment base that shows app groups as titled grids and leaves the response to a tapped app to
 * subclasses through onAppItemClick. onViewCreated binds the container and calls loadAppList. That
 * method renders the cached groups at once. On a cache miss it queries the server on a worker
 * thread and passes the reply to the handler as message 100, which parses it and renders it.
 * Hiding the page reads the last known location into latitude and longitude, which later queries
 * also send, and asks the cache to refresh with it.
 */
package com.dalsalix.messenger.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.BaseFrag;
import com.dalsalix.messenger.ui.redPoint.RedPointManager;
import com.dalsalix.messenger.utils.PackageUtils;

import java.util.ArrayList;

import unnamed.ApplicationModel;
import unnamed.ApplistManager;
import unnamed.AppInfoEvent;
import unnamed.ClickTracker;
import unnamed.DensityUtils;
import unnamed.UserSyncService;

public abstract class IMEAppController extends BaseFrag {

    // 应用类别标题
    private final static String[] categoryTitles = {"教育收费","校园服务","其他应用"};

    protected TitleBarLayout titleBar;

    private LinearLayout typeContainer;

    /**
     * Both start at 0 and change only when setUserVisibleHint reads a location, so a query made
     * before the page is first hidden sends 0, 0.
     */
    double latitude = 0;
    double longitude = 0;
    /**
     * Built with no Looper argument, so it runs on the thread that creates the fragment; the
     * worker thread in loadAppList posts here so rendering happens there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    onAppListResponse(msg);
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * On a cache hit the groups render right away. On a miss, renderAppTypes below gets null and
     * does nothing, and the rows appear when message 100 arrives.
     */
    private void loadAppList(){
        ArrayList<ApplicationModel.AppGroup> appTypes = ApplistManager.instance.getApplicationListCache().loadAppList();
        if (null == appTypes){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UserSyncService userSyncService = new UserSyncService();
                    // Sends the coordinates held when the thread runs, which are still 0 if no
                    // location has been read yet.
                    String response = userSyncService.queryAppInfo(PackageUtils.getVersionName(getContext()), latitude, longitude, getActivity().getPackageName(), "false");
                    Message message = new Message();
                    message.what = 100;
                    message.obj = response;

                    handler.sendMessage(message);
                }
            }).start();
        }
        renderAppTypes(appTypes);
    }

    /**
     * Parsing goes through the cache; a null or empty result leaves the current rows untouched.
     */
    private void onAppListResponse(Message message){
        String response = (String) message.obj;
        ArrayList<ApplicationModel.AppGroup> appTypes =  ApplistManager.instance.getApplicationListCache().parseAppList(response);
        renderAppTypes(appTypes);
    }


    private void renderAppTypes(ArrayList<ApplicationModel.AppGroup> appTypes){
        // A null or empty list, no view yet, or a page already left keeps the current rows.
        // Otherwise every row is rebuilt from scratch.
        if (null != appTypes && appTypes.size() != 0 && typeContainer != null && isAdded()){
            typeContainer.removeAllViews();
            for (int i = 0; i< appTypes.size(); ++i){
                // One row per group, inflated without a parent, each with its own adapter.
                View item = LayoutInflater.from(getContext()).inflate(R.layout.item_apptype, null);
                TextView appTitle = (TextView) item.findViewById(R.id.item_applist_title);
                XGridView member = (XGridView) item.findViewById(R.id.app_gridview);
                appTitle.setText(appTypes.get(i).getTitle());
                final AppListAdapter adapter = new AppListAdapter(getContext());
                member.setAdapter(adapter);
                member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The item is looked up in this row's own adapter at tap time, so the
                        // position indexes the group drawn in this row.
                        onAppItemClick(adapter.getAppItems().get(position));
                    }
                });
                adapter.getAppItems().clear();
                adapter.getAppItems().addAll(appTypes.get(i).getApps());
                adapter.notifyDataSetChanged();

                // A 10dp spacer goes before each group, so N groups add 2N child views.
                View spaceLine = new View(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 10));
                spaceLine.setLayoutParams(layoutParams);
                spaceLine.setBackgroundColor(this.getResources().getColor(R.color.color_content_bg));
                typeContainer.addView(spaceLine);

                typeContainer.addView(item);
            }
        }
    }

    public abstract void onAppItemClick(ApplicationModel.AppItem item);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.frag_applist, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = (TitleBarLayout) view.findViewById(R.id.titlebar_layout);
        typeContainer = (LinearLayout) view.findViewById(R.id.applist_type);
        // Must come after the findViewById calls, because renderAppTypes draws nothing while
        // typeContainer is null.
        loadAppList();
    }

    public void saveAppListInfoToLocal(AppInfoEvent appResult) {
        if(null == appResult) {
            return;
        }
        // Only results whose isCommonApp is the text "false" are stored. After saving, loadAppList
        // reads the fresh cache and redraws, and then the red point markers are refreshed.
        if("false".equals(appResult.isCommonApp)) {
            ApplistManager.instance.getApplicationListCache().saveAppList(appResult.data);
            loadAppList();
            RedPointManager.Companion.getInstance().refreshRedPoints();
        }
    }

    /**
     * 页面隐藏时获取最近的定位，并按位置加载应用列表
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the page is hidden and an activity is attached. Without coarse location
        // permission, latitude and longitude keep their previous values.
        if (!isVisibleToUser && getActivity() != null) {
            try {

                LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // The network provider is tried first, then GPS; when both return null, fixed
                    // fallback coordinates are used.
                    Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (lastKnownLocation == null) {
                        lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                    latitude = lastKnownLocation != null ? lastKnownLocation.getLatitude() : 39.914888;
                    longitude = lastKnownLocation != null ? lastKnownLocation.getLongitude() : 116.403874;
                }
            } catch (Exception e) {
                Log.d(this.getClass().getName(), "Fetch GPS ERROR");
                e.printStackTrace();
            } finally {
                // Sits in finally, so the cache refresh runs with whatever coordinates are held,
                // even after an exception.
                ApplistManager.instance.getApplicationListCache().refreshAppList(getContext(), getActivity().getPackageName(), latitude, longitude);
            }
        }

        // Runs on both show and hide, so each visibility change is tracked.
        ClickTracker.trackDuration("IMEAppController", isVisibleToUser);
    }

}
