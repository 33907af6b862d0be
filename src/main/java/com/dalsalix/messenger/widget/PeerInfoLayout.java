/*
 * Shows the avatar and name of one chat peer, either a contact or a group, identified by jid.
 * Setting the jid triggers attachPeerInfo, which covers three cases: an empty jid, two fixed
 * service jids with built-in resources, and everything else. For all other jids it looks up
 * contact data from ContactCache, or builds it from database group info for group jids and caches
 * it. doRefreshVCard then fills the views. While attached, the view is registered on the current
 * account's event bus, and its subscribers refresh name or avatar when an event names the same
 * jid. Child views are looked up lazily by id, so subclasses can swap ids through the getters.
 */
package com.dalsalix.messenger.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AppSession;
import com.dalsalix.linyi.R;
import unnamed.ContactCache;
import unnamed.DbManager;
import unnamed.UserSession;
import unnamed.ContactInfo2;
import unnamed.ImageOptions;
import unnamed.AccountHolder;
import unnamed.GroupAction;
import unnamed.ImageLoader;
import unnamed.MemberEvents;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.VCardEvent;

public class PeerInfoLayout extends RelativeLayout {
    /**
     * Placeholder avatars; the same selection rules choose both the static avatar and the
     * image-loading placeholders.
     */
    public static final int GROUPCHAT_DRAWABLE = R.drawable.ic_group;
    public static final int CLASSGROUP_DRAWABLE = R.drawable.ic_groupchat_holo;
    public static final int CONTACT_DRAWABLE_USED = R.drawable.ic_contact_used;
    public static final int CONTACT_SYSTEM = R.drawable.icon_system;

    protected String jid;
    private Context context;
    private boolean peerIsGroup;
    ImageView avatar;
    private String groupChatName;
    TextView name;
    TextView nameInGroupChat;
    /**
     * Set on attach and cleared after unregistering, so detach only unregisters once per
     * registration.
     */
    private boolean isRegisiter;

    public PeerInfoLayout(Context context) {
        super(context);
        init(context);
    }

    public PeerInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PeerInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * setJid and setBareJID behave identically: both store the peer and redraw immediately.
     */
    public void setJid(String jid, boolean isGroupChat) {
        this.jid = jid;
        this.peerIsGroup = isGroupChat;
        attachPeerInfo();
    }

    public void attachPeerInfo() {
        // A null or empty jid clears the avatar and name.
        if (TextUtils.isEmpty(jid)) {
            getAvatar().setImageDrawable(null);
            if (getName() != null) {
                getName().setText("");
            }
        } else {
            // The two fixed service jids get a built-in avatar and name. refreshData false makes
            // the later refresh a no-op so lookup data cannot overwrite them, although the lookup
            // below still runs.
            Boolean refreshData = true;
            if (jid.equals("edu#pay@chat.example")) {
                getAvatar().setImageResource(R.drawable.pay_assistant);
                if (getName() != null) {
                    getName().setText("教育收费小助手");
                }
                refreshData = false;
            } else if (jid.equals("authority#message@chat.example")) {
                getAvatar().setImageResource(R.drawable.authority_message);
                if (getName() != null) {
                    getName().setText("权威发布");
                }
                refreshData = false;
            }
            ContactInfo2 contactInfo = null;
            // indexOf returns -1 when '#muc' is absent and 0 when the jid starts with it. Both
            // take the contact path, so only a marker after the first character, as in
            // name#muc@host, is treated as a group.
            if (jid.indexOf("#muc") <= 0) {
                contactInfo = ContactCache.getInstance().getContactInfo(jid);
            } else {
                GroupAction temp = DbManager.groupMemberDao.getGroupInfo(jid);
                if (temp != null) {
                    contactInfo = new ContactInfo2();
                    contactInfo.jid = jid;
                    contactInfo.category = temp.builder.getGroup().getCategory();
                    contactInfo.name = temp.groupJid;
                    contactInfo.groupJid = temp.groupJid;
                    contactInfo.bigAvatar = temp.builder.getGroup().getBigAvatar();
                    // Group info read from the database is put into the contact cache's memory map
                    // under this jid, so later lookups can reuse it.
                    ContactCache.getInstance().memoryCache.put(jid, contactInfo);
                }
            }
            doRefreshVCard(contactInfo, refreshData);
        }
    }

    /**
     * 刷新名称和头像
     */
    protected void doRefreshVCard(ContactInfo2 userVCard, Boolean refreshData) {
        // With refreshData false no view is touched.
        if (refreshData) {
            if (userVCard == null) {
                if (getName() != null) {
                    getName().setText(ContactCache.getInstance().getDisplayTitle(jid, peerIsGroup));
                }
                // Without contact data, the title comes from the cache and the avatar is the
                // default placeholder for this peer type.
                doSetAvatar(userVCard);
            } else {
                doSetVCardName(userVCard);
                doSetNameInGroupChat(userVCard);
                if (getAvatar() != null) {
                    // Without a big avatar URL the placeholder is set directly. Otherwise the
                    // image loader fetches the image and shows the same placeholder while loading
                    // or on failure.
                    if (TextUtils.isEmpty(userVCard.bigAvatar)) {
                        doSetAvatar(userVCard);
                    } else {
                        ImageOptions options =
                                getImePicOptions(userVCard);
                        ImageLoader.getInstance().displayWithOptions(userVCard.bigAvatar, getAvatar(), options);
                    }

                }
            }
        }
    }

    /**
     * Placeholder choice: groups with category 2 get the class-group drawable and other groups the
     * group drawable. The system notification jid gets the system icon, and everyone else the
     * contact drawable.
     */
    private ImageOptions getImePicOptions(ContactInfo2 userVCard){
        //初始化显示图片选项
        ImageOptions.DisplayOptionsBuilder builder = new ImageOptions.DisplayOptionsBuilder();
        if (peerIsGroup) {
            if(userVCard != null && userVCard.category == 2){
                //班级群头像
                builder.setLoadingImage(CLASSGROUP_DRAWABLE);
                builder.setFailImage(CLASSGROUP_DRAWABLE);
            }else {
                builder.setLoadingImage(GROUPCHAT_DRAWABLE);
                builder.setFailImage(GROUPCHAT_DRAWABLE);
            }
        } else if(!TextUtils.isEmpty(jid) && jid.equals("system.notification@chat.example")){
            builder.setLoadingImage(CONTACT_SYSTEM);
            builder.setFailImage(CONTACT_SYSTEM);
        }else {
            builder.setLoadingImage(CONTACT_DRAWABLE_USED);
            builder.setFailImage(CONTACT_DRAWABLE_USED);
        }
        return builder.build();
    }

    /**
     * Mirrors getImePicOptions so the static avatar matches the loading placeholder; keep both in
     * step when adding a case.
     */
    private void doSetAvatar(ContactInfo2 userVCard){
        if (peerIsGroup) {
            if(userVCard != null && userVCard.category == 2){
                getAvatar().setImageResource(CLASSGROUP_DRAWABLE);
            }else {
                getAvatar().setImageResource(GROUPCHAT_DRAWABLE);
            }
        } else if(!TextUtils.isEmpty(jid) && jid.equals("system.notification@chat.example")){
            getAvatar().setImageResource(CONTACT_SYSTEM);
        }else {
            getAvatar().setImageResource(CONTACT_DRAWABLE_USED);
        }
    }

    private void doSetNameInGroupChat(ContactInfo2 contact) {
        if(contact == null) {
            return;
        }
        if (getNameInGroupChat() != null) {
            // Name priority: a session user's nickname for this jid, then the name given via
            // setGroupChatName, then the contact's name, then the display string of the jid.
            String nickname = getNickname(jid);
            if(!TextUtils.isEmpty(nickname)) {
                getNameInGroupChat().setText(nickname);
            }else if(!TextUtils.isEmpty(groupChatName)){
                getNameInGroupChat().setText(groupChatName);
            }else if(!TextUtils.isEmpty(contact.name)){
                getNameInGroupChat().setText(contact.name);
            }else {
                getNameInGroupChat().setText(StringUtils.toDisplayString(jid));
            }
        }
    }

    private void doSetVCardName(ContactInfo2 contact) {
        if(contact == null) {
            return;
        }
        if (getName() != null) {
            // Contacts use the same priority as the group-chat name; groups show the cache's
            // display title instead.
            if (!peerIsGroup) {
                String nickname = getNickname(jid);
                if(!TextUtils.isEmpty(nickname)) {
                    getName().setText(nickname);
                }else if(!TextUtils.isEmpty(groupChatName)){
                    getName().setText(groupChatName);
                }else if(!TextUtils.isEmpty(contact.name)){
                    getName().setText(contact.name);
                }else {
                    getName().setText(StringUtils.toDisplayString(jid));
                }
            }else{
                getName().setText(ContactCache.getInstance().getDisplayTitle(jid, peerIsGroup));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The @Subscribe methods of this view only receive events between this registration and
        // the unregister on detach.
        AccountHolder.getCurrent().register(this);
        isRegisiter = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A failing unregister is printed and swallowed so the parent detach still runs.
        try {
            if (isRegisiter) {
                AccountHolder.getCurrent().unregister(this);
                isRegisiter = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void setBareJID(String jid, boolean isJidGroup) {
        this.jid = jid;
        this.peerIsGroup = isJidGroup;
        attachPeerInfo();
    }

    /**
     * Only stored, so it appears on the next refresh; call it before setJid for it to affect the
     * first render.
     */
    public void setGroupChatName(String name){
        this.groupChatName = name;
    }

    @Subscribe
    public void vCardUpdated(VCardEvent.Update event) {
        ContactInfo2 contact = event.contact;
        // Ignore updates for other peers, and any update that arrives before a jid is set.
        if (contact == null || jid == null || !jid.equals(contact.jid)) {
            return;
        }
        doRefreshVCard(contact, true);
    }

    /**
     * Resolves the child with id avatar on first use and caches it. It throws
     * IllegalStateException when the layout lacks that child, so a caller never gets null.
     */
    public ImageView getAvatar() {
        if (avatar == null) {
            avatar = (ImageView) findViewById(R.id.avatar);
        }
        if (avatar == null) {
            throw new IllegalStateException("Must have an ImageView with id avatar");
        }
        return avatar;
    }

    /**
     * Unlike the avatar getter, this returns null when the name view is missing, which is why
     * callers check it.
     */
    public TextView getName() {
        if (name == null) {
            name = ((TextView) findViewById(R.id.name));
        }
        return name;
    }


    @Subscribe
    public void ShowVCardEvent(VCardEvent.Update event) {
        if(event.contact != null) {
            ContactInfo2 contact = event.contact;
            if (jid != null && jid.equals(contact.jid)) {
                doSetVCardName(contact);
            }
        }
    }

    /**
     * Lookup errors are ignored; the method returns null when the child is absent.
     */
    TextView getNameInGroupChat(){
        try {
            if(nameInGroupChat == null){
                nameInGroupChat = ((TextView) findViewById(R.id.name_in_groupchat));
            }
        } catch (Exception e) {
        }
        return nameInGroupChat;
    }

    @Subscribe
    public void onUpdateTitleGroupName(MemberEvents.GroupInfoEvent e) {
        // A group info change for this jid recomputes the title from the cache.
        if(jid != null &&jid.equals(e.groupJid) && getName() != null) {
            getName().setText(ContactCache.getInstance().getDisplayTitle(jid, peerIsGroup));
        }
    }

    /**
     * Searches the session repository's users for an exact jid match and returns that user's
     * nickname, with null mapped to an empty string. It also returns an empty string when no user
     * matches.
     */
    public String getNickname(String jid) {
        for (UserSession user : AppSession.session.getRepository().users) {
            if (user.userBuilder.getJid().equals(jid)) {
                return user.userBuilder.getNickname() == null ? "" : user.userBuilder.getNickname();
            }
        }
        return "";
    }
}
