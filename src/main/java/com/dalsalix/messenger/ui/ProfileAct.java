/*
 * Contact profile screen for the jid passed as "self_jid". onCreate binds whatever ContactCache
 * already holds, requests an asynchronous load, and rebinds when a VCardEvent.Result for the same
 * jid arrives. bindUserInfo sets the title-bar menu and the buttons by case: the current user, a
 * friend found in the repository's users list, or anyone else, with that last case split by
 * ContactCache.isSameKind. The menu leads to remark editing or deletion, and their results come
 * back through @Subscribe handlers that patch shared AppSession state and post events on
 * AccountHolder.getCurrent().
 */
package com.dalsalix.messenger.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.ui.personal.AvatarEditorAct;
import com.dalsalix.messenger.ui.personal.AvatarShowAct;
import com.dalsalix.messenger.ui.conversation.IMEConversationDetailController;
import com.dalsalix.messenger.ui.group.EditTextContextAct;
import com.dalsalix.messenger.utils.PhoneUtils;
import com.dalsalix.messenger.utils.ToastAlone;

import com.dalsalix.linyi.R;
import unnamed.AppSession;
import unnamed.AccountHolder;
import unnamed.ChatEvents;
import unnamed.ConversationManager;
import unnamed.ConversationQuery;
import unnamed.ContactCache;
import unnamed.ContactInfo2;
import unnamed.ConversationSync;
import unnamed.DialogUtils;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.Markers;
import unnamed.MessageDialog2;
import unnamed.MessageSentEvent;
import unnamed.RemarkNameEvent;
import unnamed.FriendDeletedEvent;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserSession;
import unnamed.UserSyncService;
import unnamed.VCardEvent;

/**
 * 联系人详细信息
 */
public class ProfileAct extends BaseAct {

    ImageView avatarView;
    Button sendMessageButton;
    Button addAgainButton;
    /**
     * Jid of the profiled contact; every action and event filter on this screen uses it.
     */
    String selfJid;
    private TextView remarkView, nameView, accountView, departmentView, phoneView, mailView;
    private RelativeLayout departmentLayout, phoneLayout, mailLayout;
    private TitleBarLayout titleBar;
    private Dialog moreDialog;
    private ContactInfo2 userInfo;
    private MessageDialog2 deleteDialog = null;
    private Boolean isFromScan = false,canOperate;
    /**
     * Nickname stored on the matching repository user, or ""; bindUserInfo picks the name style
     * from it and the menu passes it to the remark editor.
     */
    private String remark = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_profile);
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        selfJid = this.getIntent().getStringExtra("self_jid");
        isFromScan = this.getIntent().getBooleanExtra("isFromScan",false);
        // getBooleanExtra never yields null, so unboxing canOperate in initTitleBar cannot fail.
        canOperate = this.getIntent().getBooleanExtra("canOperate",false);
        initTitleBar();
        // initViews runs after initTitleBar and hides the right button again, so that button stays
        // hidden until bindUserInfo shows it.
        initViews();
        // Needs the buttons found by initViews; it only hides and never shows.
        updateButtons(selfJid);
        // Must be set before bindUserInfo, which reads remark.
        remark = getRemark(selfJid);

        // On a cache miss the fields keep the state initViews left until a matching
        // VCardEvent.Result is handled.
        ContactInfo2 info = ContactCache.getInstance().getContactInfo(selfJid);
        if (info != null) {
            this.bindUserInfo(info);
        }

        //async handle data
        ContactCache.getInstance().loadContactAsync(selfJid);
    }

    /**
     * True only when jid is non-empty, differs from the current user's jid and equals the jid of
     * some user in the repository's users list; any exception during the lookup yields false.
     */
    public Boolean isFriend(String jid) {
        try {

            // The inner if has no braces of its own and is the whole body of this if.
            if (!TextUtils.isEmpty(jid) && !jid.equals(AppSession.session.currentUser.userBuilder.getJid()))
                if (AppSession.session.getRepository().users != null && AppSession.session.getRepository().users.size() > 0) {
                    for (UserSession user : AppSession.session.getRepository().users) {
                        if (user.userBuilder.getJid().equals(jid)) {
                            return true;
                        }
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public void updateButtons(String jid){
        // Only hides: for the current user's own jid or the fixed system group jid the menu and
        // both buttons go, otherwise nothing changes. jid must be non-null.
        if(jid.equals(AppSession.session.currentUser.userBuilder.getJid())||jid.equals("system.group@im.example")) {
            titleBar.hideRightButton();
            sendMessageButton.setVisibility(View.GONE);
            addAgainButton.setVisibility(View.GONE);
        }
    }
    String getRemark(String jId) {
        // Requires a non-null users list; the first user with this jid supplies its nickname, and
        // null becomes "".
        for (UserSession user : AppSession.session.getRepository().users) {
            if (user.userBuilder.getJid().equals(jId)) {

                return user.userBuilder.getNickname() == null ? "" : user.userBuilder.getNickname();
            }
        }
        return "";
    }

    public void sendMsg(View v){
        Intent intent = new Intent(this, IMEConversationDetailController.class);
        intent.putExtra("toJid", selfJid);
        startActivity(intent);
    }

    void initTitleBar() {
        if(canOperate){
            titleBar.showRightButton();
        }else {
            titleBar.hideRightButton();
        }
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu opens only once the contact is cached, so a click before the load
                // finishes does nothing.
                if (ContactCache.getInstance().getContactInfo(selfJid) == null) {
                    return;
                }
                else {
                    // Built once and reused; the listeners read the remark field when clicked, so
                    // a remark changed by setRemarkSuccess still reaches the editor.
                    if (moreDialog == null) {
                        moreDialog = DialogUtils.showProfileMoreDialog(ProfileAct.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openRemarkEditor(remark);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDeleteDialog();
                            }
                        });
                    }
                    moreDialog.show();
                }
            }
        });
    }

    private void showDeleteDialog() {

        // Closes the menu first so only the confirm dialog stays on screen.
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }

        String title = "";
        String message = getString(R.string.dialog_delUser_pro,
                ContactCache.getInstance().getDisplayName(selfJid));
        // Created once, so its message keeps the display name read on the first call.
        if (deleteDialog == null) {
            deleteDialog = DialogUtils.showSimpleConfirmDialog(this, title, message,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteFriend(selfJid);
                        }
                    });
        }
        deleteDialog.show();
    }

    void deleteFriend(final String userJid) {
        // Runs the deletion off the main thread; DeleteFriendSuccess updates the screen when a
        // FriendDeletedEvent is received.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                UserSyncService service = new UserSyncService();
                service.deleteFriend(selfJid);
            }
        });
        thread.start();
    }

    private void openRemarkEditor(String remark) {

        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        EditTextContextAct.c(this, selfJid, remark);
    }

    void initViews() {
        avatarView = (ImageView) findViewById(R.id.profile_avator);
        remarkView = (TextView) findViewById(R.id.profile_remark);
        nameView = (TextView) findViewById(R.id.profile_name);
        accountView = (TextView) findViewById(R.id.profile_account);
        departmentView = (TextView) findViewById(R.id.profile_department);
        phoneView = (TextView) findViewById(R.id.profile_phone);
        mailView = (TextView) findViewById(R.id.profile_mail);

        departmentLayout = (RelativeLayout) findViewById(R.id.profile_l_department);
        phoneLayout = (RelativeLayout) findViewById(R.id.profile_l_phone);
        mailLayout = (RelativeLayout) findViewById(R.id.profile_l_mail);
        sendMessageButton = (Button) findViewById(R.id.profile_send_message);
        addAgainButton = (Button) findViewById(R.id.profile_add_again);

        // Everything that depends on the relationship starts hidden, and bindUserInfo and
        // updateButtons decide what appears.
        titleBar.hideRightButton();
        addAgainButton.setVisibility(View.GONE);
        sendMessageButton.setVisibility(View.GONE);
    }

    /**
     * 显示大头像
     */
    public void showBigAvator(View v) {

        // Does nothing until a contact with a photo URL is bound. The own profile opens the avatar
        // editor with the photo URL; anyone else's opens the viewer with the full and thumbnail
        // URLs.
        if (userInfo != null && userInfo.photoUrl != null) {
            if(AppSession.session.currentUser.userBuilder.getJid().equals(selfJid)){
                Intent intent = new Intent(this, AvatarEditorAct.class);
                if (userInfo != null && userInfo.photoUrl != null) {
                    intent.putExtra("photo_url", userInfo.photoUrl);
                }
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, AvatarShowAct.class);
                intent.putExtra("picture_url", userInfo.photoUrl);
                intent.putExtra("thumbnail_url", userInfo.thumbnailUrl);
                startActivity(intent);
            }
        }
    }

    private void bindUserInfo(ContactInfo2 info) {
        if (info != null) {
            userInfo = info;

            // Without a thumbnail URL the avatar keeps whatever image the layout gives it.
            if (!TextUtils.isEmpty(info.thumbnailUrl)) {
                ImageOptions options = new ImageOptions.Builder().loading(R.drawable.ic_contact_used).error(R.drawable.ic_contact_used).
                        loading(R.drawable.ic_contact_used).size(120, 120).build();
                ImageLoader.getInstance().displayWithOptions(info.thumbnailUrl, avatarView, options);
            }

            // With no remark the name is the main line at 17dp in color_333333; with a remark the
            // remark line shows and the name turns to color_9194A6.
            if (TextUtils.isEmpty(remark)) {
                remarkView.setText("");
                remarkView.setVisibility(View.GONE);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                nameView.setTextColor(getResources().getColor(R.color.color_333333));
            } else {
                remarkView.setText(remark);
                remarkView.setVisibility(View.VISIBLE);
                nameView.setTextColor(getResources().getColor(R.color.color_9194A6));
            }
            if (TextUtils.isEmpty(info.name)) {
                nameView.setText("");
            } else {
                nameView.setText("" + info.name);
            }

            if (TextUtils.isEmpty(info.jid)) {
                accountView.setVisibility(View.GONE);
            } else {
                accountView.setVisibility(View.VISIBLE);
                accountView.setText("" + StringUtils.formatAccount(info.jid));
            }

            if (TextUtils.isEmpty(info.department)) {
                departmentLayout.setVisibility(View.GONE);
            } else {
                departmentLayout.setVisibility(View.VISIBLE);
                departmentView.setText(info.department);
            }

            if (TextUtils.isEmpty(info.email)) {

                mailLayout.setVisibility(View.GONE);
            } else {
                mailLayout.setVisibility(View.VISIBLE);
                mailView.setText(info.email);
            }
            if (TextUtils.isEmpty(info.phone)) {

                phoneLayout.setVisibility(View.GONE);
            } else {
                phoneLayout.setVisibility(View.VISIBLE);
                phoneView.setText(PhoneUtils.hideMiddlePhone(info.phone));
            }
            // Case choice, for example: a non-friend for whom isSameKind with the current user's
            // cached info is true gets add-again and send-message, and if false only add-again. A
            // friend gets the menu and send-message but not add-again, and the current user gets
            // none.
            if(info.jid.equals(AppSession.session.currentUser.userBuilder.getJid())) {

                titleBar.hideRightButton();
                addAgainButton.setVisibility(View.GONE);
                sendMessageButton.setVisibility(View.GONE);
            }else {
                if (isFriend(info.jid)) {
                    titleBar.showRightButton();
                    addAgainButton.setVisibility(View.GONE);
                    sendMessageButton.setVisibility(View.VISIBLE);
                } else {
                    titleBar.hideRightButton();
                    if (ContactCache.getInstance().isSameKind(info, ContactCache.getInstance().getContactInfo(AppSession.session.currentUser.userBuilder.getJid()))) {
                        addAgainButton.setVisibility(View.VISIBLE);
                        sendMessageButton.setVisibility(View.VISIBLE);
                    } else {
                        addAgainButton.setVisibility(View.VISIBLE);
                        sendMessageButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Subscribe
    public void ShowVCardEvent(final VCardEvent.Result event) {
        // Results for other jids are ignored, so loads made for other screens do not overwrite
        // this one.
        if (event.contact != null && selfJid.equals(event.contact.jid)) {
            bindUserInfo(event.contact);
        }
    }

    void goBack() {
        finish();
    }

    public void addAgain(View v) {
        EditTextContextAct.c(this, selfJid);
    }

    @Subscribe
    public void setRemarkSuccess(final RemarkNameEvent event) {
        Toast.makeText(this, "设置备注成功!", Toast.LENGTH_SHORT).show();
        // A null or empty remark becomes "", though the remark line is still made visible and the
        // name shrunk to 14sp.
        remark = TextUtils.isEmpty(event.remarkName) ? "" : event.remarkName;
        remarkView.setText(remark);
        remarkView.setVisibility(View.VISIBLE);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Writes the new remark as the nickname of the matching repository user so getRemark and
        // other readers see it, then posts the two events once per matching user.
        for (int i = 0; i < AppSession.session.getRepository().users.size() ; i++){
            if ( AppSession.session.getRepository().users.get(i).userBuilder.getJid().equals(selfJid)){
            AppSession.session.getRepository().users.get(i).userBuilder.setNickname(event.remarkName);
                AccountHolder.getCurrent().post(new Markers.Placeholder());
                AccountHolder.getCurrent().post(new ChatEvents.RemoveEvent());
            }
        }

    }

    @Subscribe
    public void DeleteFriendSuccess(final FriendDeletedEvent event) {
        addAgainButton.setVisibility(View.VISIBLE);
        ToastAlone.showToast(this,"已成功删除好友！");

        // Refreshes the user list off the main thread, and this method does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new ConversationSync().fetchUserList();
            }
        }).start();
        if (AppSession.session.getSession().conversationList.conversations != null) {
            for (int i = 0; i < AppSession.session.getSession().conversationList.conversations.size(); i++) {
                // Each conversation whose other id is the deleted jid is hidden (display 0), the
                // change goes to ConversationManager.syncDisplay, the record is deleted through
                // ConversationQuery and a RemoveEvent is posted.
                if (AppSession.session.getSession().conversationList.conversations.get(i).builder.getOtherid().equals(event.jid)) {

                    AppSession.session.getSession().conversationList.conversations.get(i).builder.setDisplay(0);
                    ConversationManager.syncDisplay(0, AppSession.session.getSession().conversationList.conversations.get(i).builder.getOtherid());
                    new ConversationQuery(ProfileAct.this).delete(AppSession.session.getSession().conversationList.conversations.get(i));
                    AccountHolder.getCurrent().post(new ChatEvents.RemoveEvent());
                }
            }
        }

        // Closes the profile once local cleanup is done, while the user-list refresh may still be
        // running.
        finish();
    }

    @Subscribe
    public void AddUserRequestSuccess(final MessageSentEvent event) {
        ToastAlone.showToast(this,"好友请求已成功发送！");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2004 with result 2003 and a data Intent triggers this; the "msg4send" text
        // is sent to the "jid" from that Intent on a new thread.
        if (requestCode == 2004 && resultCode == 2003 && data != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    UserSyncService service = new UserSyncService();
                    service.sendMessage(data.getStringExtra("jid"), data.getStringExtra("msg4send"));
                }
            });
            thread.start();
        }
    }
}
