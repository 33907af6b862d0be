/*
 * Base for every activity. It fixes the creation order and owns a reusable loading dialog,
 * per-activity event-bus registration, analytics pause/resume reporting and permission-result
 * routing. onCreate installs an inflate factory, removes the window title, then calls
 * setupContentView, initViews, setupViews, initData and setupListeners in that order, so each hook
 * can rely on the ones before it. PermissionHelper reports back through onGranted and onDenied.
 * markPermissionRequested also ends in onGranted, so one override covers both a fresh grant and an
 * already-held permission.
 */
package com.dalsalix.base.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import unnamed.MainThreadBus;
import unnamed.PowerInflateFactory;
import unnamed.PermissionHelper;
import com.dalsalix.linyi.R;

/**
 * Both fields belong to this activity alone. The dialog is created lazily and then reused, and the
 * factory is dropped in onDestroy.
 */
public abstract class BaseCoreActivity extends FragmentActivity implements PermissionHelper.PermissionCallback {
    private Dialog loadingDialog;
    private PowerInflateFactory viewFactory;

    /**
     * Null or empty messages are skipped, so callers can pass unchecked text.
     */
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDenied(int requestCode) {
        // A subclass that does not override this gets the same denial handling for every request
        // code.
        PermissionHelper.showPermissionDialogAndExit(this);
    }

    @Override
    public void onGranted(int requestCode) {

    }

    /**
     * PermissionHelper calls this when no system request was needed: the permissions are held, or
     * the device is below M.
     */
    public void markPermissionRequested(int requestCode) {
        onGranted(requestCode);
    }

    /**
     * 显示/隐藏加载中的dialog
     */
    protected void toggleLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.BackgroundAlphaDialog);
            loadingDialog.setContentView(R.layout.loading_default);
            loadingDialog.setCanceledOnTouchOutside(false);
            Window window = loadingDialog.getWindow();
            if (window != null) {
                // A dim amount of 0 leaves the activity behind the dialog undimmed.
                window.setDimAmount(0);
            }
            final LoadingView loadingView = loadingDialog.findViewById(R.id.loadingview);
            loadingView.setDefaultCircleColor();
            loadingView.start();
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingView.stop();
                }
            });
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back while loading closes the whole activity, not just the dialog. Returning
                    // true consumes the key so the default dialog cancel does not also run.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * 隐藏加载中的dialog
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory is set before super.onCreate and before any layout is inflated, so every
        // view of this activity passes through it. LayoutInflater accepts a factory only once.
        viewFactory = new PowerInflateFactory();
        getLayoutInflater().setFactory(viewFactory);
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupContentView();
        initViews();
        setupViews();
        initData(savedInstanceState);
        setupListeners();
    }

    @Override
    protected void onStop() {
        // Unregistering in onStop and registering in onStart means bus events reach the activity
        // only while it is started. isEventBusEnabled must return the same value for the whole
        // life, or register and unregister stop matching.
        unregisterEventBus();
        super.onStop();
    }

    @Override
    protected void onStart() {
        registerEventBus();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (viewFactory != null) {
            viewFactory.applySkin();
            viewFactory = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // PermissionHelper reports whether it recognised the request. Only results it did not
        // handle are passed to the framework.
        boolean isHandler = PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults, this);
        if (!isHandler) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * BaseActivity treats 0 as "no content layout". BaseNoTitleBarActivity passes the value
     * straight to setContentView.
     */
    protected abstract int getLayoutId();

    protected void setupViews() {
        //do nothing
    }

    protected void setupListeners() {
        //do nothing
    }

    protected void initData(Bundle savedInstanceState) {
        //do nothing
    }

    protected void initViews() {
        //do nothing
    }

    protected abstract void setupContentView();

    /**
     * Registration is opt-in: subclasses return true to receive MainThreadBus events.
     */
    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * 注册EventBus
     */
    protected void registerEventBus() {
        if (isEventBusEnabled()) {
            MainThreadBus.getInstance().register(this);
        }
    }

    /**
     * 解注册EventBus
     */
    protected void unregisterEventBus() {
        if (isEventBusEnabled()) {
            MainThreadBus.getInstance().unregister(this);
        }
    }
}
