/*
 * Base for fragments. The view is inflated from getContentView, and once it exists onViewCreated
 * runs initViews, init, initData and setListeners in that order. Bus registration, when
 * isOpenEventBus allows it, lasts from onCreate to onDestroy. Permission results go through
 * PermissionHelper. A grant, or a permission that was already held (via markPermissionRequested),
 * runs approvePermission and then onPermissionGranted. A denial calls rejectPermission.
 */
package com.dalsalix.base.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.MainThreadBus;
import unnamed.PermissionHelper;

public abstract class BaseFragment extends Fragment implements PermissionHelper.PermissionCallback {

    /**
     * 通过resId关联layout
     */
    @Deprecated
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int resId = getContentView();
        // For a non-zero id the layout is inflated with no parent, so the root's layout_
        // attributes in the XML are not applied.
        return resId != 0 ? inflater.inflate(resId, null) : onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * @see unnamed.PermissionHelper.PermissionCallback#onDenied(int)
     */
    @Override
    public void onDenied(int requestCode) {
        // Routed through rejectPermission so subclasses can replace the default dialog per request
        // code.
        rejectPermission(requestCode);
    }

    /**
     * @see unnamed.PermissionHelper.PermissionCallback#onGranted(int)
     */
    @Override
    public void onGranted(int requestCode) {
        // approvePermission always runs before onPermissionGranted. Subclasses may override either
        // one.
        approvePermission(requestCode);
        onPermissionGranted(requestCode);
    }

    /**
     * Called when the permission for requestCode is held, whether just granted or held already.
     */
    protected void approvePermission(int requestCode) {

    }

    public void onPermissionGranted(int requestCode) {

    }

    protected void rejectPermission(int requestCode) {
        // Uses PermissionHelper.showPermissionDialog, a different helper from the
        // showPermissionDialogAndExit that BaseCoreActivity calls.
        PermissionHelper.showPermissionDialog(getActivity());
    }

    /**
     * PermissionHelper calls this when no system request was needed: the permission is held, or
     * the device is below M.
     */
    public void markPermissionRequested(int requestCode) {
        onGranted(requestCode);
    }

    protected int getContentView() {
        return 0;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after the view exists, so each hook can find child views. initData receives
        // the same saved state as onCreate.
        initViews(view);
        init();
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration spans the whole fragment life, from onCreate to onDestroy, not just the
        // time the view is shown. isOpenEventBus must give the same answer at both ends for
        // register and unregister to match.
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only results PermissionHelper did not handle are passed on to Fragment.
        boolean isHandler = PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults, this);
        if (!isHandler) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void init() {
        //doing nothing
    }

    protected void setListeners() {
        //doing nothing
    }

    protected void initData(Bundle savedInstanceState) {
        //doing nothing
    }

    protected void initViews(View v) {
        //doing nothing
    }

    protected boolean isOpenEventBus() {
        return false;
    }

    /**
     * 注册EventBus
     */
    private void registerEventBus() {
        if (isOpenEventBus()) {
            MainThreadBus.getInstance().register(this);
        }
    }

    /**
     * 解注册EventBus
     */
    private void unregisterEventBus() {
        if (isOpenEventBus()) {
            MainThreadBus.getInstance().unregister(this);
        }
    }
}
