/*
 * Shows and edits per-chat settings for the contact whose jid arrives in the "toJid" extra: a pin
 * switch, a notification switch, and the contact's name and avatar. onCreate binds the views,
 * loads the stored conversation and the cached contact, and sets the switches from the
 * conversation. Only after that does it attach the listeners. Each switch change writes the choice
 * into the session settings, the message table and the vcard table, then posts GroupChangedEvent,
 * which the conversation list subscribes to. A VCardEvent.Loaded event redraws the name and
 * avatar.
 */
package com.dalsalix.messenger.ui.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.ui.ProfileAct;
import com.dalsalix.messenger.widget.CircleImageView;
import com.dalsalix.messenger.widget.SlideSwitchView;

import unnamed.AppSession;
import unnamed.ContactInfo2;
import unnamed.ContactCache;
import unnamed.Conversation;
import unnamed.DbManager;
import unnamed.ImageOptions;
import unnamed.AccountHolder;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ChatEvents;
import unnamed.ImageLoader;
import com.dalsalix.linyi.R;
import unnamed.VCardEvent;

public class ChatSettingAct extends BaseAct {

    private SlideSwitchView topDialogSwitch;
    private SlideSwitchView messageNotifySwitch;
    public TitleBarLayout titleBar;
    CircleImageView avatarView;
    TextView nameText;

    Conversation conversation;

    String jid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat_setting);

        initViews();

        loadData();
        // The switches are set before initListeners runs, so these first setChecked calls cannot
        // reach setTopConversation or setMessageNotify and write the stored values back.
        refreshSwitches();

        initListeners();
    }

    private void loadData() {
        // This overwrites the empty default; if the extra is absent, jid becomes null and is used
        // as is.
        this.jid = getIntent().getStringExtra("toJid");

        // This is null when no conversation is stored for this user and jid; refreshSwitches then
        // leaves both switches as the layout made them.
        this.conversation = DbManager.messageDao.find(AppSession.session.currentUser.userBuilder.getJid(), this.jid);

        // A cached contact is shown at once; loadContactAsync is also called so that a fresher
        // contact can arrive later through ShowVCardEvent.
        ContactInfo2 contact = ContactCache.getInstance().getContactInfo(this.jid);
        ContactCache.getInstance().loadContactAsync(this.jid);

        if (contact != null) {
            showContact(contact);
        }

    }

    private void showContact(ContactInfo2 contact) {
        if (contact != null) {
            // A null or empty name falls back to the placeholder text.
            nameText.setText(TextUtils.isEmpty(contact.name) ? "暂无名称" : contact.name);
            // Without an avatar URL, the avatar view keeps whatever image it already shows.
            if (!TextUtils.isEmpty(contact.avatarUrl)) {
                // The same drawable serves as placeholder and error image, and the image is
                // requested at 120 by 120.
                ImageOptions options = new ImageOptions.Builder().placeholder(R.drawable.ic_contact_used)
                        .errorImage(R.drawable.ic_contact_used).placeholder(R.drawable.ic_contact_used)
                        .size(120, 120).build();
                ImageLoader.getInstance().displayWithOptions(contact.avatarUrl, avatarView, options);
            }
        }
    }

    private void initViews() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatSettingAct.this.finish();
            }
        });

        messageNotifySwitch = (SlideSwitchView) findViewById(R.id.message_notify_checkbox);
        topDialogSwitch = (SlideSwitchView) findViewById(R.id.top_dialog_checkbox);
        avatarView = (CircleImageView) findViewById(R.id.other_avator);
        nameText = (TextView) findViewById(R.id.other_name);
    }

    private void initListeners() {
        this.topDialogSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                setTopConversation(jid, isChecked);
            }
        });

        this.messageNotifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                setMessageNotify(jid, isChecked);
            }
        });

        avatarView.setEnabled(true);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatSettingAct.this, ProfileAct.class);
                // ProfileAct receives this chat's jid under "self_jid", with canOperate set to
                // true.
                intent.putExtra("self_jid", jid);
                intent.putExtra("canOperate", true);
                startActivity(intent);
            }
        });

    }

    void refreshSwitches() {
        if (this.conversation != null) {
            // Each switch is on only for one exact value: pinned when getFixedtop() is 1, and
            // notify when getMuted() is -1. For example, getMuted() of 0 leaves the notify switch
            // off.
            this.topDialogSwitch.setChecked(this.conversation.builder.getFixedtop() == 1);
            this.messageNotifySwitch.setChecked(this.conversation.builder.getMuted() == -1);
        }
    }

    /**
     * Keeps three stores in step: the session settings and the current user's message table take
     * the boolean, and the vcard table takes 1 for pinned or 0 otherwise.
     */
    void setTopConversation(String jid, Boolean isTop) {
        AppSession.session.getSettings().chatSettings.setTop(jid, isTop);
        DbManager.messageDao.setTop(AppSession.session.currentUser.userBuilder.getJid(), jid, isTop);
        DbManager.vcardDao.setRoomTop(jid, isTop ? 1 : 0);

        AccountHolder.getCurrent().post(new ChatEvents.GroupChangedEvent());
    }

    /**
     * Mirrors setTopConversation: a checked switch stores true and -1 in the vcard table, an
     * unchecked one stores false and 0, and GroupChangedEvent is posted afterwards.
     */
    void setMessageNotify(String jid, Boolean isChecked) {
        AppSession.session.getSettings().chatSettings.setNotDisturb(jid, isChecked);
        DbManager.messageDao.setNotDisturb(AppSession.session.currentUser.userBuilder.getJid(), jid, isChecked);
        DbManager.vcardDao.setRoomDisturb(jid, isChecked ? -1 : 0);

        AccountHolder.getCurrent().post(new ChatEvents.GroupChangedEvent());
    }

    /**
     * Any loaded contact is passed to showContact, which ignores a null contact.
     */
    @Subscribe
    public void ShowVCardEvent(VCardEvent.Loaded event) {
        showContact(event.contact);
    }

}
