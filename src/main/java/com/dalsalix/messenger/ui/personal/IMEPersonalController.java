/*
 * Shows the signed-in user's profile tab and sends taps on its rows to other screens.
 * onViewCreated binds the views and makes this fragment the click listener for each row. It also
 * hides the share and QR rows according to string resources and the package name. onStart fills
 * the header from the contact cache and asks the cache to reload. The VCardEvent.Loaded
 * subscriber, registered on the bus from onCreate to onDestroy, repaints the header when a fresh
 * card for the same jid arrives. The child row goes through a location permission request, and
 * onPermissionGranted opens the child page.
 */
package com.dalsalix.messenger.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalix.base.view.BaseFragment;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.taobao.weex.bug.WeexActivity;
import com.taobao.weex.bug.WeexChildPageActivity;
import com.taobao.weex.bug.WeexPageUrls;

import unnamed.AppSession;
import unnamed.ClickTracker;
import unnamed.ContactCache;
import unnamed.ContactInfo2;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.PermissionHelper;
import unnamed.ShareDialog;
import unnamed.StringUtils;
import unnamed.VCardEvent;
import unnamed.MainThreadBus;
import org.greenrobot.eventbus.Subscribe;

/*
 *  我
 */
public class IMEPersonalController extends BaseFragment implements View.OnClickListener {
    private ImageView photoView;
    private TextView accountText;
    private TextView imeNoText;
    private RelativeLayout childView;
    private TextView childInfoText;
    @Override
    public void onStart() {
        super.onStart();
        String jid = AppSession.session.currentUser.userBuilder.getJid();

        // 默认使用本地缓存
        ContactInfo2 contactInfo = ContactCache.getInstance().getContactInfo(jid);
        // The reload starts even when cached data exists; its result comes back through
        // ShowVCardEvent and replaces what is shown.
        ContactCache.getInstance().loadContactAsync(jid);

        if (null != contactInfo) {
            showUserInfo(contactInfo);
        }
    }

    private void showUserInfo(ContactInfo2 info) {
        // Bus registration happens in onCreate, before onViewCreated binds the views, so an event
        // can arrive while the views are still null. imeNoText stands in for all of them because
        // they are bound together.
        if (null == info || null == imeNoText) {
            return;
        }
        imeNoText.setText("帐号：" + StringUtils.formatAccount(info.jid));

        accountText.setText(info.name);

        // A null or empty avatar URL shows the default contact image. Otherwise the loader shows
        // that same image while loading and on error, at 120 by 120.
        if (!TextUtils.isEmpty(info.avatarUrl)) {
            ImageOptions options = new ImageOptions.Builder()
                    .loadingImage(R.drawable.ic_contact_used)
                    .errorImage(R.drawable.ic_contact_used)
                    .size(120, 120)
                    .build();
            ImageLoader.getInstance().displayWithOptions(info.avatarUrl, photoView, options);
        } else {
            photoView.setImageResource(R.drawable.ic_contact_used);
        }


    }
    /**
     * Shows the share dialog with the app name as title and the share-link text. The dialog is
     * created once and reused on later taps, and shown only if it is not already visible. Any
     * exception is swallowed, so a failed share leaves the tab as it was.
     */
    private void registerEventBus() {
        String title = getString(R.string.app_name);
        String text = getString(R.string.share_item_link);
        try {
            if (shareDialog == null) {
                shareDialog = new ShareDialog(getActivity(), R.style.loadingDialog);
            }
            shareDialog.setShareContent(text, title, "教育领域垂直服务平台", null);
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        } catch (Exception e) {

        }
    }
    /**
     * Created lazily on the first share tap and kept for the fragment's lifetime.
     */
    private ShareDialog shareDialog = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        try {
            // Exceptions from unregistering are ignored, so super.onDestroy always runs.
            MainThreadBus.getInstance().unregister(this);
        } catch (Exception ex) {
        }

        super.onDestroy();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        photoView = (ImageView) view.findViewById(R.id.iv_photo);
        accountText = (TextView) view.findViewById(R.id.tv_account);
        imeNoText = (TextView)view.findViewById(R.id.tv_imeNo);
        childView = (RelativeLayout) view.findViewById(R.id.view_child);
        childInfoText = (TextView) view.findViewById(R.id.tv_Child_Info);
        childView.setOnClickListener(this);

        view.findViewById(R.id.ll_qr).setOnClickListener(this);
        view.findViewById(R.id.view_description).setOnClickListener(this);
        view.findViewById(R.id.view_orders).setOnClickListener(this);
        view.findViewById(R.id.view_remainder).setOnClickListener(this);

        view.findViewById(R.id.view_shareime).setOnClickListener(this);

        // The resource holds a boolean as text. Boolean.valueOf returns false for anything other
        // than "true" in any letter case, so any other value also hides the share row.
        String branchCode = getResources().getString(R.string.is_wechat_can_use);
        if (Boolean.FALSE.equals(Boolean.valueOf(branchCode))) {
            View sharVew = view.findViewById(R.id.view_shareime);
            sharVew.setVisibility(View.GONE);
        }
        // The share row is also hidden for one specific package name, whatever the resource flag
        // says.
        if ("com.dalsalix.ningxia".equals(ApplicationC.appContext2.getPackageName())) {
            view.findViewById(R.id.view_shareime).setVisibility(View.GONE);
        }
        // Same parsing as above: any value other than "true" hides the QR row.
        String isShow = getResources().getString(R.string.is_show_qrcode);
        if(Boolean.FALSE.equals(Boolean.valueOf(isShow))){
            view.findViewById(R.id.ll_qr).setVisibility(View.GONE);
        }
        view.findViewById(R.id.view_safety).setOnClickListener(this);
        view.findViewById(R.id.view_settings).setOnClickListener(this);

        view.findViewById(R.id.view_feedback).setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout params from the XML are not applied at
        // this point.
        return View.inflate(getContext(), R.layout.frag_personal, null);
    }

    @Override
    public void onClick(View v) {
        // Every tap is logged before dispatch; ids not listed below fall through and do nothing.
        ClickTracker.onClick("IMEPersonalController", v);
        Intent intent = null;

        switch (v.getId()) {
            case R.id.ll_qr:
                intent = new Intent(getActivity(), PersonalQRcodeAct.class);
                startActivity(intent);
                break;

            case R.id.view_description:
                intent = new Intent(getActivity(), VCardEditorAct.class);
                startActivity(intent);
                break;

            case R.id.view_child:
                // The child page is not opened here; onPermissionGranted opens it.
                PermissionHelper.requestLocationPermission(this, getActivity());
                return;
            case R.id.view_shareime:
                registerEventBus();
                break;

            case R.id.view_remainder:
                String url = WeexPageUrls.getInstance().getCardbagUrl();
                WeexActivity.start(getActivity(), url);
                break;

            case R.id.view_safety:
                intent = new Intent(getActivity(), PersonalSafetyAct.class);
                startActivity(intent);
                break;
            case R.id.view_settings:
                intent = new Intent(getActivity(), SettingAct.class);
                // Started for a result with request code 0, unlike the other rows, which use
                // startActivity.
                startActivityForResult(intent, 0);
                break;

            case R.id.view_feedback:
                String feedbackUrl = WeexPageUrls.getInstance().getFeedbackUrl();
                WeexActivity.start(getContext(), feedbackUrl);
                break;
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Passes each visibility change to the tracker under this screen's name.
        ClickTracker.trackDuration("IMEPersonalController", isVisibleToUser);
    }

    @Subscribe
    public void ShowVCardEvent(VCardEvent.Loaded message) {
        if (null != message.contact) {
            String id = AppSession.session.currentUser.userBuilder.getJid();
            if (id.equals(message.contact.jid)) {
                showUserInfo(message.contact);
            }
        }
    }

    @Override
    public void onPermissionGranted(int code) {
        String url = WeexPageUrls.getInstance().getMyChildUrl();
        WeexChildPageActivity.start(getContext(), url);
    }
}
