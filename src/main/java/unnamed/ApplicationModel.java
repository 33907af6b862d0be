package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Entries of the app list answer (queryAppInfo): the home toolbar items (isCommonApp=true) and
 * the app list tab's groups of apps (isCommonApp=false). "view" is the kind of page an entry opens
 * (fee, refund, weex, scan, otp, anything else a web page), "weexUrl" its Weex page and "url" its
 * web page.
 */
public class ApplicationModel {

    /** An entry that opens a page: a home toolbar item or an app. */
    public abstract static class Entry implements Serializable {
        public abstract String getName();
    }

    /** An entry of the home toolbar. */
    public static class HomeToolbar extends Entry {
        public String name;
        public String iconMid;
        public String iconLarge;
        public String note;
        public String title;
        public String url;
        public String view;
        public String weexUrl;
        public String id;
        public long markSts;
        public long markEts;

        public String getName() {
            return name;
        }

        /** The entry's code, which is its name. */
        public String getCode() {
            return name;
        }

        public String getType() {
            return view;
        }

        public String getPath() {
            return weexUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getLinkUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return iconLarge;
        }

        public String getSmallIcon() {
            return iconMid;
        }

        /** The red point key of the entry (its id). */
        public String getUnreadCount() {
            return id;
        }

        public String getId() {
            return id;
        }
    }

    /** A group of the app list tab, e.g. "教育收费". */
    public static class AppGroup implements Serializable {
        private String name;
        private ArrayList<AppItem> apps = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return name;
        }

        public ArrayList<AppItem> getApps() {
            return apps;
        }
    }

    /** An app of the app list tab. */
    public static class AppItem extends Entry {
        private int position;
        private String icon;
        private int num;
        private String title;
        private String name;
        private int seq;
        private String url;
        private String note;
        private String view;
        private String weexUrl;
        private String noticeManage;
        private String id;
        private long markSts;
        private long markEts;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getIconUrl() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public String getLinkUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getType() {
            return view;
        }

        public void setView(String view) {
            this.view = view;
        }

        public String getWeexPath() {
            return weexUrl;
        }

        public void setWeexUrl(String weexUrl) {
            this.weexUrl = weexUrl;
        }

        public String getNoticeManage() {
            return noticeManage;
        }

        public void setNoticeManage(String noticeManage) {
            this.noticeManage = noticeManage;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getMarkSts() {
            return markSts;
        }

        public void setMarkSts(long markSts) {
            this.markSts = markSts;
        }

        public long getMarkEts() {
            return markEts;
        }

        public void setMarkEts(long markEts) {
            this.markEts = markEts;
        }
    }
}
