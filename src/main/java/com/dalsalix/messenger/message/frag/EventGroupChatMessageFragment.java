/*
 * Renders group-event messages as a single line of text, built from the group action in the
 * message body and chosen by the packet's body type. Each jid named in that text goes through
 * getDisplayName, which records in the list fragment's shared jids set the ones whose contact name
 * is not cached yet. The fragment registers with the current account's event bus from onStart.
 * When a VCardEvent arrives for a jid in that set, it posts a reload request so the list is
 * rebuilt with the resolved names. bindView expects the host activity to hold a
 * MessageListFragment with id R.id.list.
 */
package com.dalsalix.messenger.message.frag;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.message.MessageListFragment;
import com.dalsalix.messenger.message.MessageRenderer;
import com.dalsalix.messenger.ui.conversation.IMEConversationMUDetailController;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AccountHolder;
import com.dalsalix.linyi.R;
import unnamed.AppSession;
import unnamed.ChatEvents;
import unnamed.ChatMessage;
import unnamed.ContactCache;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.VCardEvent;

public class EventGroupChatMessageFragment extends MessageFragment implements MessageRenderer {
    @Override
    public void onStart() {
        super.onStart();
        // Registration is needed for ShowVCardEvent to be delivered; onDestroy undoes it.
        AccountHolder.getCurrent().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An unregister failure is swallowed so that it does not interrupt destruction.
        try {
            AccountHolder.getCurrent().unregister(this);
        }catch(Exception ex) {

        }
    }

    @Override
    public String getMessageType() {
        return "event/groupchat";
    }

    @Override
    public View createView(ChatMessage entity, int position) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // One layout serves every position; event lines are not split into left and right bubbles.
        return inflater.inflate(R.layout.chat_message_event,null);
    }

    @Override
    public void bindView(View view, ChatMessage entity, int position) {
        TextView textView = (TextView) view.findViewById(R.id.content);

        PIMEMessage.BodyGROUPAction groupAction = entity.getGroupActionBody();
        // Messages without a group action body leave the TextView holding whatever text it already
        // had.
        if(groupAction != null){
            MessageListFragment messageListFragment = (MessageListFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.list);
            // 名称尚未解析的 jid 集合
            Set<String> jids = messageListFragment.jids;
            // When the list fragment has no set yet, a fresh one is used for this bind only, so
            // jids recorded here are not seen by ShowVCardEvent.
            if(jids == null)
                jids = new HashSet<String>();

            StringBuffer sb = new StringBuffer();
            String names = "";
            // Each case appends to sb; a body type matching no case leaves sb empty, and the
            // TextView is set to an empty string.
            switch(entity.packetBuilder.getBodytype()){

                case 401:
                    // 加入群聊
                    names = getDisplayName(groupAction.getJid(), jids);
                    if(!TextUtils.isEmpty(names)){
                        sb.append(names + "加入群聊");
                    }
                    break;
                case 409:
                    // 修改群名
                    names = getDisplayName(entity.packetBuilder.getSrcid(), jids);
                    if(!TextUtils.isEmpty(names)){
                        sb.append(names + "修改了群名为" + groupAction.getGroup().getName());
                    ((IMEConversationMUDetailController)getActivity()).onUpdateTitleGroupName(null);
                    }
                    break;
                case 419:
                    // 修改群头像
                    names = getDisplayName(entity.packetBuilder.getSrcid(), jids);
                    if(!TextUtils.isEmpty(names)){
                        sb.append(names + "修改了群头像");
                    }
                    break;
                case 413:
                    // 移出群成员
                    List<String> removeUserList = groupAction.getJidsList();
                    if(removeUserList != null) {
                        String userJidName = "";
                        // The actor is the action's jid when present, otherwise the packet sender.
                        if(!TextUtils.isEmpty(groupAction.getJid())) {
                            userJidName = groupAction.getJid();
                        } else {
                            userJidName = entity.packetBuilder.getSrcid();
                        }
                        String name = ContactCache.getInstance().getDisplayName(userJidName);
                        // Unlike getDisplayName, this path adds the actor and every removed jid to
                        // the unresolved set and never takes them out, so a VCardEvent for any of
                        // them triggers a reload.
                        jids.add(userJidName);
                        if (TextUtils.isEmpty(name)) {
                            name = StringUtils.getNameFromJid(userJidName);
                        }
                        String userName = name;
                        // 操作者是自己时显示为“你”
                        if(AppSession.session.currentUser.userBuilder.getJid().equals(userJidName)) {
                            userName = "你";
                        }

                        // Example: when the current user removes A and B, the loop yields
                        // "你把A、B、"; the trailing separator is dropped, giving "你把A、B移出群聊".
                        sb.append(userName + "把");
                        for(int i = 0; i < removeUserList.size(); i++) {
                            name = ContactCache.getInstance().getDisplayName(removeUserList.get(i));
                            jids.add(removeUserList.get(i));
                            if (TextUtils.isEmpty(name)) {
                                name = StringUtils.getNameFromJid(removeUserList.get(i));
                            }
                            sb.append(name + "、");
                        }

                        if(sb.toString().endsWith("、")) {
                            sb.deleteCharAt(sb.toString().length()-1);
                        }
                        sb.append("移出群聊");
                    }
                    break;
                case 404:
                    List<String> addUserList = groupAction.getJidsList();
                    if(addUserList != null) {
                        String userName = "";
                        // The inviter comes from the action's jid; a null or empty name leaves the
                        // prefix as just "邀请".
                        String name = getDisplayName(groupAction.getJid(), jids);
                        if(!TextUtils.isEmpty(name)) {
                            userName = name;
                        }

                        sb.append(userName + "邀请");
                        // Only indexes 0 to 2 are shown: index 2 ends the loop with "、" when the
                        // list holds exactly three and with "等" when it holds more, and the
                        // inviter's own jid is skipped wherever it appears. Example: inviter X
                        // with list [X, A, B, C] skips X, adds "A、", then "B等", giving
                        // "X邀请A、B等加入群聊".
                        for(int i = 0; i < addUserList.size(); i++) {
                            // 不显示邀请人自己
                            if(groupAction.getJid().equals(addUserList.get(i))) {
                                // If the skipped inviter sits at index 2 of a longer list, the
                                // pending separator is swapped for "等" so the truncation is still
                                // marked.
                                if (i == 2 && addUserList.size() > 3) {
                                    if(sb.toString().endsWith("、")) {
                                        sb.deleteCharAt(sb.toString().length()-1);
                                    }
                                    sb.append("等");
                                    break;
                                }
                                continue;
                            }
                            name = getDisplayName(addUserList.get(i), jids);
                            if (i != 2) {
                                sb.append(name + "、");
                                continue;
                            }
                            if (addUserList.size() == 3) {
                                sb.append(name+ "、");
                            } else {
                                sb.append(name+ "等");
                            }
                            break;
                        }
                        if(sb.toString().endsWith("、")) {
                            sb.deleteCharAt(sb.toString().length()-1);
                        }
                        sb.append("加入群聊");
                    }
                    break;
                case 412:
                    // 邀请成员加入群聊
                    String userName = getDisplayName(entity.packetBuilder.getSrcid(), jids);
                    if(!TextUtils.isEmpty(userName)){
                        sb.append(userName);
                    }
                    sb.append("邀请");

                    List<String> names_ = groupAction.getJidsList();
                    // With no jid list the case stops after "邀请", without the trailing "加入群聊".
                    if(names_ == null) break;
                    // Same three-name limit as the case above, but nothing is skipped. Example:
                    // sender S inviting [A, B, C, D] gives "S邀请A、B、C等加入群聊"; with exactly [A, B, C]
                    // the last separator is trimmed, giving "S邀请A、B、C加入群聊".
                    for(int i = 0; i < names_.size(); i++){
                        String name = getDisplayName(names_.get(i), jids);
                        if(i != 2){
                            sb.append(name + "、");
                        }
                        else{
                            if(names_.size() == 3){
                                sb.append(name + "、");
                            }
                            else{
                                sb.append(name + "等");
                            }
                            break;
                        }
                    }
                    if(sb.toString().endsWith("、")){
                        sb.deleteCharAt(sb.toString().length() - 1);
                    }
                    sb.append("加入群聊");
                    break;
                case 403:
                    // 退出群聊
                    names = getDisplayName(groupAction.getJid(), jids);
                    if(!TextUtils.isEmpty(names)) {
                        sb.append(names + "退出群聊");
                    }
                    break;
                case 421:
                    // 成为新群主
                    names = getDisplayName(groupAction.getJid(), jids);
                    if(!TextUtils.isEmpty(names)) {
                        sb.append(names + "成为新群主");
                    }
                    break;
                case 422:
                    // 加入群聊
                    names = getDisplayName(groupAction.getJid(), jids);
                    if(!TextUtils.isEmpty(names)) {
                        sb.append(names + "加入群聊");
                    }
                    break;
                case 414:

                    // 批准成为本群管理员
                    names = getDisplayName(groupAction.getJid(), jids);
                    if(!TextUtils.isEmpty(names)) {
                        sb.append(names + "已批准成为本群管理员");
                    }

                    break;
                case 415:
                    // 移出管理成员
                    names = getDisplayName(groupAction.getJid(), jids);
                    if(!TextUtils.isEmpty(names)) {
                        sb.append(names + "失去管理员权限");
                    }

                    break;
                case 417:
                    // 解散群
                    names = getDisplayName(groupAction.getJid(), jids);
                    if(!TextUtils.isEmpty(names)) {
                        sb.append(names + "解散此群");
                    }
                    break;
                case 424:
                    // 升级为班级群
                    names = getDisplayName(entity.packetBuilder.getSrcid(), jids);
                    if(!TextUtils.isEmpty(names)) {
                        sb.append(names + "把本群升级为班级群");
                    }
                    break;
            }
            textView.setText(sb.toString());
        }
    }

    /**
     * Returns null for an empty jid and "你" for the current user, whose jid is not recorded. Any
     * other jid is added to jids first and removed only if ContactCache has a name for it, so
     * after this call the jid stays in the set only when its jid-derived fallback name was used.
     */
    private String getDisplayName(String jidS, Set<String> jids) {
        String userName = null;
        if(!TextUtils.isEmpty(jidS)) {
            if(AppSession.session.currentUser.userBuilder.getJid().equals(jidS)) { //是自己时显示为“你”
                userName = "你";
            } else {
                jids.add(jidS);
                String name = ContactCache.getInstance().getDisplayName(jidS);
                if (TextUtils.isEmpty(name)) {
                    name = StringUtils.getNameFromJid(jidS);
                } else {
                    jids.remove(jidS);
                }
                userName = name;
            }
        }
        return userName;
    }

    @Subscribe
    public void ShowVCardEvent(VCardEvent.Payload payload){
        // The set is read from the list fragment on every event, because bindView records
        // unresolved jids there rather than in this fragment.
        MessageListFragment fragment = (MessageListFragment)(getActivity().getSupportFragmentManager()).findFragmentById(R.id.list);
        Set<String> jids = fragment.jids;
        if(payload.contact == null){
            return;
        }
        // A reload is posted only when the arriving contact's jid was recorded as unresolved, so
        // cards for other jids cause no rebuild.
        if(jids != null && jids.contains(payload.contact.jid)){
            AccountHolder.getCurrent().post(new ChatEvents.ReloadRequest());
        }
    }
}
