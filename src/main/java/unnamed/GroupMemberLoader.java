package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class for loading group members from database.
 * Fills in contact details of the members from the contact cache; when the members are not
 * loaded by page and there are too few of them, it asks the group service to refresh the group instead.
 * Replies through the handler with message 1301 (member list) and 5 (latest notice).
 */
public class GroupMemberLoader implements Runnable {

    private Handler handler = null;
    private String groupJid;
    /**
     * -1 loads every member. 0 or more loads the page at that index.
     */
    private int memberIndex = -1;
    private boolean sendLatest = false;
    public GroupMemberLoader(String groupJid) {
        this.groupJid = groupJid;
    }

    public GroupMemberLoader(String groupJid, Handler handler) {
        this.groupJid = groupJid;
        this.handler = handler;
    }

    public GroupMemberLoader(String groupJid, Handler handler, int memberIndex) {
        this.groupJid = groupJid;
        this.handler = handler;
        this.memberIndex = memberIndex;
    }

    /**
     * With sendLatest, the latest notice is sent as message 5 and the member branch below is
     * skipped, so the group is refreshed instead.
     */
    public GroupMemberLoader(String groupJid, Handler handler, boolean sendLatest) {
        this.groupJid = groupJid;
        this.handler = handler;
        this.sendLatest = sendLatest;
    }

    @Override
    public void run() {
        if(sendLatest){
            // Asks for at most one notice.
            ArrayList<Notice>results = DbManager.noticeDao.queryNotices(groupJid,0l,1,true);
            if(handler!=null) {
                Message msg = handler.obtainMessage();
                msg.what = 5;
                msg.obj = results;
                handler.sendMessage(msg);
            }
        }
        ArrayList<SortableItem2> members;
        if (memberIndex < 0) {
            members = DbManager.groupMemberDao.queryMembers(groupJid);
        } else {
            //根据Index
            members = DbManager.groupMemberDao.queryMembersPage(groupJid, memberIndex);
        }

            // A paged load always fills details. A full load needs more than one member;
            // otherwise, or on null, the service refreshes the group.
            if (!sendLatest && (memberIndex >= 0 || (members != null && members.size() > 1))) {
                // fill in the contact details of the members, retrying up to five times while some are missing
                int count = 0;
                int miss = 0;
                do {
                    // miss is reset each pass, so the loop ends after a pass with no missing
                    // contact or after five passes.
                    miss = 0;
                    for (int i = 0; i < members.size(); i++) {
                        SortableItem2 item = members.get(i);
                        //缓存中已经查询过的就不再查询
                        if (TextUtils.isEmpty(members.get(i).initial)) {
                            ContactInfo2 contact = ContactCache.getInstance().getContactInfo(item.userId);
                            if (contact != null) {
                                item.phone = contact.phone;
                                item.avatar = contact.avatar;
                                //对联系店item进行赋值
                                HashMap<String,String>pinyin = ProtoReflect.buildPinyin(PinyinHelper.getHelper(),item.phone,item.email,item.avatar);
                                members.get(i).sortKey = pinyin.get(ProtoReflect.KEY_SORT_KEY);
                                members.get(i).initial = pinyin.get(ProtoReflect.KEY_INITIAL);
                            } else {
                                miss++;
                            }
                        }
                    }
                } while((++count < 5 && miss != 0));
                //抛出事件
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1301;
                    msg.obj = members;
                    handler.sendMessage(msg);
                }
                // Posted even without a handler, for other listeners.
                AccountHolder.getCurrent().post(new MemberEvents.MembersUpdatedEvent(groupJid,members));
            } else {
                // otherwise refresh the group
                AppSession.session.groupService.refreshGroup(groupJid);
            }
    }
}
