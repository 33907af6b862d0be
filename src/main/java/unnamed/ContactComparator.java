package unnamed;

import java.util.Comparator;

/**
 * Orders users by their index letter, then by the pinyin of their name; "#" comes last.
 */
public class ContactComparator implements Comparator<UserSession> {

    @Override
    public int compare(UserSession a, UserSession b) {
        String la = a.account == null ? "#" : a.account;
        String lb = b.account == null ? "#" : b.account;
        if (!la.equals(lb)) {
            if ("#".equals(la)) {
                return 1;
            }
            if ("#".equals(lb)) {
                return -1;
            }
            return la.compareTo(lb);
        }
        String pa = a.region == null ? "" : a.region;
        String pb = b.region == null ? "" : b.region;
        return pa.compareTo(pb);
    }
}
