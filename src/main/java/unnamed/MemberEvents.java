package unnamed;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEGroup;

import java.util.ArrayList;

/**
 * Events about groups and their members.
 */
public class MemberEvents {

    /**
     * The group nickname of jid changed.
     */
    public static class NickNameChangedEvent {
        public String jid;
        public String nickName;

        public NickNameChangedEvent(String jid, String nickName) {
            this.jid = jid;
            this.nickName = nickName;
        }
    }

    /**
     * The answer to a group refresh. resultCode 0 means ok.
     */
    public static class GroupInfoEvent {
        public String groupJid;
        public PIMEGroup.Group group;
        public int resultCode;

        public GroupInfoEvent(String groupJid, PIMEGroup.Group group, int resultCode) {
            this.groupJid = groupJid;
            this.group = group;
            this.resultCode = resultCode;
        }
    }

    /**
     * The current user left the group.
     */
    public static class ExitGroupEvent {
        public String groupJid;

        public ExitGroupEvent(String groupJid) {
            this.groupJid = groupJid;
        }
    }

    /**
     * The members of the group were loaded or changed.
     */
    public static class MembersUpdatedEvent {
        public String groupJid;
        public ArrayList<SortableItem2> members;

        public MembersUpdatedEvent(String groupJid, ArrayList<SortableItem2> members) {
            this.groupJid = groupJid;
            this.members = members;
        }
    }

    /**
     * The list of groups changed.
     */
    public static class GroupListChanged {
    }
}
