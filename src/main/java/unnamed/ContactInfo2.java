package unnamed;

import java.io.Serializable;

/**
 * One contact card. The first twelve fields are the columns of table IMEVCard (see VCardDatabase);
 * markName is copied into group-member rows. The other fields are the names screens read: a
 * loader fills them from the same card (name/displayName/nickname from username, avatarUrl and
 * thumbnailUrl from thumbUrl, avatar and bigAvatar from photoUrl, phone from mobile, department
 * from orgName). Groups fill jid, name, displayName, groupJid, category and the avatars.
 */
public class ContactInfo2 implements Serializable {

    private static final long serialVersionUID = 1L;

    public String jid;
    public String username;
    public String photoUrl;
    public String thumbUrl;
    public String email;
    public String mobile;
    public String signature;
    public String gender;
    public String idPath;
    public String orgName;
    public int status;
    public String parentId;

    public String markName;

    public String name;
    public String displayName;
    public String nickname;
    public String avatarUrl;
    public String thumbnailUrl;
    public String avatar;
    public String bigAvatar;
    public String phone;
    public String department;
    public String registerTime;
    public String kind;
    public String groupJid;
    public int category;
}
