package unnamed;

import java.io.Serializable;

/**
 * A friend or group member in the local member pickers and searches.
 */
public class LocalUser implements Serializable {

    private static final long serialVersionUID = 1L;

    public String jid;
    public String name;
    /**
     * Upper-case first letter of the name's pinyin, or "#"; the section the user is listed under.
     */
    public String initial;
    public boolean checked;

    public LocalUser(String jid, String name) {
        this.jid = jid;
        this.name = name;
        String pinyin = PinyinHelper.getInstance().toPinyin(name);
        char first = pinyin == null || pinyin.length() == 0 ? '#' : Character.toUpperCase(pinyin.charAt(0));
        this.initial = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /**
     * The friend in the friend list, by remark or name.
     */
    public static LocalUser fromFriend(UserSession user) {
        String name = user.userBuilder.getNickname();
        if (name == null || name.length() == 0) {
            name = user.userBuilder.getUsername();
        }
        return new LocalUser(user.userBuilder.getJid(), name);
    }

    /**
     * The group member, by remark, group nickname or name.
     */
    public static LocalUser fromMember(SortableItem2 member) {
        String name = member.remark;
        if (name == null || name.length() == 0) {
            name = member.nickName;
        }
        if (name == null || name.length() == 0) {
            name = member.name;
        }
        return new LocalUser(member.jid, name);
    }
}
