/*
 * Renders a group-invitation message as a card with a fixed title, a summary naming the other
 * party and the group, and the group's avatar. Tapping the card while a MessageListFragment is
 * present opens JoinGroupAct with the group jid, its name, an avatar URL and a description. The
 * description is phrased by whether the current user sent the invite. In both the card and the
 * description, the other party is taken from the message's conversationId.
 */
package com.dalsalix.messenger.message.frag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalsalix.messenger.message.MessageListFragment;
import com.dalsalix.messenger.message.MessageRenderer;
import com.dalsalix.messenger.message.MessageSender;
import com.dalsalix.messenger.ui.group.JoinGroupAct;
import com.dalsalix.messenger.widget.CircleImageView;

import com.dalsalix.linyi.R;
import unnamed.AppSession;
import unnamed.ChatMessage;
import unnamed.ContactCache;
import unnamed.ContactInfo2;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.StringUtils;

public class GroupShareMesssageFragment extends MessageFragment implements MessageRenderer {
    @Override
    public String getMessageType() {
        return "event/groupShare";
    }

    @Override
    public View createView(ChatMessage entity, int type) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = null;
        // Side code 1 is the incoming bubble and 2 the outgoing one; the summary in bindView
        // follows the same codes, and any other value gives a null view.
        if (type == 1) {
            view = inflater.inflate(R.layout.chat_message_groupshare_left,null);
        } else if (type == 2) {
            view = inflater.inflate(R.layout.chat_message_groupshare_right, null);
        }
        return view;
    }

    @Override
    public void bindView(View view, ChatMessage entity, int type) {
        super.bindCommonViews(view,entity,type);
        CircleImageView iv_file_type = (CircleImageView) view.findViewById(R.id.iv_image_url);
        TextView tv_image_title = (TextView) view.findViewById(R.id.tv_image_title);
        TextView tv_image_summary  = (TextView) view.findViewById(R.id.tv_iamge_summary);

        tv_image_title.setText("群聊邀请");
        // The conversation id is shown as the inviter on incoming cards and as the invitee on
        // outgoing ones.
        String name = getDisplayName(entity.conversationId);

        if(type == 1){
            tv_image_summary.setText(name + " 邀请你加入群聊 "+ entity.getGroupActionBody().getGroup().getName());
        }
        else if(type == 2){
            tv_image_summary.setText("你邀请 "+ name + " 加入群聊 "+ entity.getGroupActionBody().getGroup().getName());
        }

        // Without a big avatar URL the built-in group icon is shown; otherwise the avatar loads
        // with the loading drawable as both placeholder and error image.
        if(TextUtils.isEmpty(entity.getGroupActionBody().getGroup().getBigAvatar())) {
            iv_file_type.setImageResource(R.drawable.ic_groupchat_holo);
        } else {
            ImageOptions options = new ImageOptions.Builder().setLoadingRes(MessageSender.prepare(entity) ? R.drawable.bg_message_picture_loading : R.drawable.bg_message_picture_loading)
                    .setErrorRes(MessageSender.prepare(entity) ? R.drawable.bg_message_picture_loading : R.drawable.bg_message_picture_loading)
                    .build();
            ImageLoader.getInstance().displayWithOptions(entity.getGroupActionBody().getGroup().getBigAvatar(), iv_file_type, options);
        }

        View contentView = view.findViewById(R.id.content);
        contentView.setTag(R.id.position, entity.retryCount);
        contentView.setTag(R.id.packet, entity);
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.content
                && getFragmentManager().findFragmentById(R.id.list) instanceof MessageListFragment) {
            ChatMessage entity = (ChatMessage) v.getTag(R.id.packet);
            String jid = entity.getGroupActionBody().getJid();
            String shareToken = entity.getGroupActionBody().getShareToken();
            String groupName = entity.getGroupActionBody().getGroup().getName();
            // The avatar passed on prefers the small URL, then the big one, then an empty string,
            // so the extra is never null.
            String groupImg = TextUtils.isEmpty(entity.getGroupActionBody().getGroup().getSmallAvatar()) ?
                    (TextUtils.isEmpty(entity.getGroupActionBody().getGroup().getBigAvatar()) ? "" : entity.getGroupActionBody().getGroup().getBigAvatar()): entity.getGroupActionBody().getGroup().getSmallAvatar();
            Intent intent = new Intent(getActivity(), JoinGroupAct.class).putExtra("fromNative",true)
                    .putExtra("groupJid", jid)
                    .putExtra("groupName", groupName)
                    .putExtra("groupImg", groupImg);
            // ContactCache supplies the other party's name for the description; the sender check
            // decides which of the two phrasings is used.
            ContactInfo2 contactInfo = ContactCache.getInstance().getContactInfo(entity.conversationId);
            if (entity.packetBuilder.getSrcid().equals(AppSession.session.currentUser.userBuilder.getJid())) {
                intent.putExtra("groupDescription", "你邀请" + contactInfo.name + "加入群聊");
            } else {
                intent.putExtra("groupDescription", contactInfo.name + "邀请你加入群聊");
            }
            startActivity(intent);
        }
    }

    /**
     * Returns null for an empty jid, "你" for the current user, and otherwise the cached display
     * name or, when that is empty, the name derived from the jid. Unlike the group-event renderer,
     * it records no unresolved jids.
     */
    private String getDisplayName(String jidS) {
        String userName = null;
        if(!TextUtils.isEmpty(jidS)){
            if(AppSession.session.currentUser.userBuilder.getJid().equals(jidS)){ //是自己时显示为“你”
                userName = "你";
            }else {
                String name = ContactCache.getInstance().getDisplayName(jidS);
                if(TextUtils.isEmpty(name)){
                    name = StringUtils.getNameFromJid(jidS);
                }
                userName = name;
            }
        }
        return userName;
    }
}
