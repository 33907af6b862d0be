/*
 * Application class that sets up SDKs and app-wide singletons when the process starts. onCreate
 * first runs steps for every process: environment config, analytics, skin, Weex, the X5 web core
 * and the map SDK. It also stores the context in static fields. Only the main process goes on to
 * account settings, device info and event bus, server connection, image cache, share/URL
 * callbacks, a connectivity receiver and activity tracking. restartAppIfNeeded relaunches and
 * kills the process when a saved account exists but the session or database is not ready.
 */
package com.dalsalix.messenger;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.dalsalix.base.view.BaseApplication;
import com.dalsalix.messenger.notify.MessageNotifyer;
import com.dalsalix.messenger.qrcode.QRCodeCaptureActivity;
import com.dalsalix.messenger.receiver.IMEBroadcastReceiver;
import com.dalsalix.messenger.ui.PayLinkHandler;
import com.dalsalix.messenger.ui.account.AccountSettings;
import com.dalsalix.messenger.ui.account.IMESignInWindowControllerFlavor;
import com.dalsalix.messenger.ui.account.RpcUserHistory;
import com.dalsalix.messenger.ui.personal.PersonalQRcodeAct;
import com.dalsalix.messenger.ui.personal.VCardEditorAct;
import com.dalsalix.messenger.utils.DevUtilC;
import com.dalsalix.messenger.utils.serverLoader.IMEServerManager;
import com.dalsalix.messenger.utils.serverLoader.ServerConnectImp;
import com.dalsalix.messenger.web.WebViewActivity;
import com.dalsalix.weex.WeexAppInfoModule;
import com.dalsalix.weex.WeexImageLoader;
import com.dalsalix.weex.WeexLoadingView;
import com.dalsalix.weex.WeexPayModule;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppInitializer;
import unnamed.AppSession;
import unnamed.CurrentActivityHolder;
import unnamed.AccountHolder;
import unnamed.ClientConfig;
import unnamed.DbManager;
import unnamed.DevelopEnvManager;
import unnamed.FileUtil;
import unnamed.ImageCache;
import unnamed.MainThreadBus;
import unnamed.HttpClient;
import unnamed.PhotoPickerHolder;
import unnamed.PhotoPickerUploader;
import unnamed.PushManager;
import unnamed.ShareCallback;
import unnamed.ShareHelper;
import unnamed.SkinManager;
import unnamed.TencentHelper;
import unnamed.UpgradeResponseListener;
import unnamed.WeChatHelper;
import unnamed.Analytics;

public class ApplicationC extends BaseApplication {
    public static String appVersionName;
    public static int appVersionCode;
    public static Context appContext2;
    @Deprecated
    public static ExecutorService executor = Executors.newFixedThreadPool(30);
    public static String channelName = "unknown";
    public static int launchCount = -1;
    public static int childCount;
    public static String xsid;
    
    /**
     * Registered in onCreate for the main process only; this class never unregisters it.
     */
    private IMEBroadcastReceiver connectivityReceiver = new IMEBroadcastReceiver();
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	
    	DevelopEnvManager.getInstance().configure(false, "web", "release");
    	
    	initWebConfig(getApplicationContext());
    	initPushService();
    	initWeex();
    	
    	QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
			
			@Override
			public void onViewInitFinished(boolean arg0) {
				//x5內核初始化完成回调
				Log.d("app", " onViewInitFinished is " + arg0);
			}
			
			@Override
			public void onCoreInitFinished() {
			}
		};
		// The callback only logs the view-init result; core-init completion is ignored.
		QbSdk.initX5Environment(getApplicationContext(), cb);
		
		//地图初始化
        SDKInitializer.initialize(this);
        
        // appContext2 must be set before isMainProcess runs, because that method reads it to get
        // the ActivityManager; moving this assignment after the check would cause a
        // NullPointerException.
        appContext2 = this;
        AppGlobals.appContext = this;
        // Secondary processes stop here, so they get the SDK setup above but no account, server or
        // receiver setup.
        if (!isMainProcess()) {
            return;
        }
        
        new AccountSettings(getApplicationContext());
        RpcUserHistory.getInstance(getApplicationContext());
        
        initDeviceInfo();
        AppInitializer.initialize(getApplicationContext());

        initServerConnection();
        initImageCache();
        registerUrlHandler();
        
        /*注册Wifi监控接收者*/
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter); 
    
        // Only onActivityResumed does work: it records each resumed activity, so the holder keeps
        // the most recently resumed one.
        ActivityLifecycleCallbacks callback = new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                CurrentActivityHolder.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        this.registerActivityLifecycleCallbacks(callback);
        
        // onPostInit has an empty body.
        onPostInit();
    }
    
    private void initWebConfig(Context context) {
		Analytics.getInstance(context).init("web");;
	}
    
	//判断主进程
	private boolean isMainProcess() {
		
		String processName = "";
		int mypid = android.os.Process.myPid();
		// Finds this pid among the running processes and compares its name with the package name,
		// which Android uses as the main process name by default. If the pid is not found, the
		// name stays empty and the result is false.
		ActivityManager mActivityManager = (ActivityManager) appContext2.getSystemService(Context.ACTIVITY_SERVICE);
		
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == mypid) {
				processName = appProcess.processName;
				break;
			}
		}
		
		//获取主进程名称
		String mainProcess = this.getPackageName();
		if(!mainProcess.equals(processName))
			return false;

		return true;
	}

    private void registerUrlHandler() {
        // Each callback method creates a new PayLinkHandler, so no handler state is kept between
        // calls.
        ShareHelper.getInstance().setCallback(new ShareCallback() {
            @Override
            public boolean isAvailable() {
                return new PayLinkHandler().isAvailable();
            }

            @Override
            public boolean isInterceptEnabled() {
                return new PayLinkHandler().isInterceptEnabled();
            }

            @Override
            public void openLink(Context context, String url, String flag, String title) {
                // Links that PayLinkHandler handles are not opened in the web view.
                if (new PayLinkHandler().handleUrl(context, url)) {
                    return;
                }
                Intent i = new Intent(context, WebViewActivity.class);
                i.putExtra("link_url", url);
                // flag names a boolean extra that is set to true; an empty flag or title is left
                // out of the intent.
                if (!TextUtils.isEmpty(flag)) {
                    i.putExtra(flag, true);
                }
                if (!TextUtils.isEmpty(title)) {
                    i.putExtra("title", title);
                }
                context.startActivity(i);
            }

            @Override
            public void openQrScanner(Context context) {
                Intent intent = new Intent(context, QRCodeCaptureActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void openPersonalQr(Context context) {
                Intent intent = new Intent(context, PersonalQRcodeAct.class);
                context.startActivity(intent);
            }
            
            @Override
        	public void openMain(Context context) {
        		Intent i = new Intent(context, IMEMainWindowControllerFlavor.class);
        		context.startActivity(i);
        	}
            
            @Override
            public void openSignIn(Context context) {
                Intent intent = new Intent(context, IMESignInWindowControllerFlavor.class);
                // CLEAR_TASK only works together with NEW_TASK: sign-in replaces the whole task,
                // and the call also works from a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK); 
                context.startActivity(intent);
            }

            @Override
            public void openVCard(Context context) {
                context.startActivity(new Intent(context, VCardEditorAct.class));
            }

            @Override
            public void shareWebpage(Context context, int wechatScene, String title, String desc, String url, String thumbnailPath) {
               WeChatHelper.getInstance(context).shareWebpage(wechatScene,title,desc,url,thumbnailPath);
            }
            
            @Override
            public void loginQQ(Activity activity,String openId, String avatar, String nickname, String state, String accessToken) {
            	TencentHelper.getInstance().loginQQ(activity,openId, avatar, nickname, state, accessToken);
            }

        });
    }

    private void initDeviceInfo() {
        DbManager.context = appContext2;
        // Build.VERSION.SDK is the API level in its older string form.
        PushManager.sdkVersion = android.os.Build.VERSION.SDK;

        initUmengAnalytics();
        // The device unique id becomes the account holder's jid before the main-thread bus is
        // installed as the current bus.
        AccountHolder.getInstance().jid = DevUtilC.getDeviceUId(appContext2);
        AccountHolder.setCurrent(MainThreadBus.getInstance());
        MessageNotifyer.appContext = appContext2;
    }

    private void initUmengAnalytics() {
    	UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    private void initServerConnection() {
        IMEServerManager.getInstance().setServerInterface(new ServerConnectImp(appContext2));
        PhotoPickerHolder.getInstance().setPicker(new PhotoPickerUploader(appContext2));
        HttpClient.setListener(new UpgradeResponseListener());
        ClientConfig.getInstance().setAdapter(new PushManager.StateListener());
    }

    private void initImageCache() {
        try {
            // The cache lives in an "image" subfolder of the cache dir with a limit of
            // 50L*1024*1024 = 52,428,800 bytes. Any failure is printed and startup continues
            // without stopping.
            ImageCache.getInstance().init(new File(FileUtil.getCacheDir(this), "image"), 50L * 1024 * 1024);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private void initPushService() {
        // Initialises SkinManager and loads the skin named by the suffix "_normal".
        SkinManager.instance.init(this).loadSkin(true, "_" + "normal");
    }

    public static void restartAppIfNeeded(Context appContext) {
        // Does nothing when no account id is saved. Otherwise a missing session, user or jid, or a
        // database that is not ready, triggers a relaunch.
        if (TextUtils.isEmpty(new AccountSettings(appContext).getAccountId())) {
            return;
        }
        if (AppSession.session == null
                || AppSession.session.currentUser == null
                || TextUtils.isEmpty(AppSession.session.currentUser.userBuilder.getJid())
                || !DbManager.isReady()) {
            // The launcher intent gets NEW_TASK so it can start from a non-activity context and
            // CLEAR_TOP to drop activities above it. The process is killed right after, so the
            // relaunch runs a fresh onCreate.
            Intent i = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(i);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    
    private void initWeex(){
    	 // The engine is initialised with the image adapter before any module or component is
    	 // registered.
    	 WXSDKEngine.initialize(this, new InitConfig.Builder().setImgAdapter(new WeexImageLoader()).build());  //初始化Weex包括初始化图片加载器
    	 
    	 try{
    		 // A WXException from one registration skips the ones after it in this block; it is
    		 // printed and startup continues.
    		 WXSDKEngine.registerModule("AppInfo", WeexAppInfoModule.class);
    	     WXSDKEngine.registerModule("PaymentManager", WeexPayModule.class);
    	     WXSDKEngine.registerComponent("WeexLoadingView", WeexLoadingView.class);
    	 }catch(WXException e){
    		 e.printStackTrace();
    	 }
    	
    }

    private void onPostInit() {

    }
}
