/*
 * Caches contact profiles by jid in an LRU that is filled from the notice database at construction
 * and topped up in the background on misses. A miss returns null at once and submits one profile
 * load per jid to a shared thread pool. The load callback stores the result and clears the pending
 * mark, so a later call sees it. Jids ending in the group suffix bypass the cache and are built
 * from the group table. The display helpers layer session nicknames, group records and fixed
 * system labels over these lookups.
 */
package unnamed;

import android.text.TextUtils;
import android.util.LruCache;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 联系人缓存管理
 * 支持异步加载
 */
public class ContactCache {
    // 单例实例
    private static volatile ContactCache instance;
    /**
     * Shared by every instance for both group refreshes and profile loads, so at most 30 of them
     * run at once.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(30);

    /**
     * Holds 200 entries, because LruCache counts each entry as one unless sizeOf is overridden.
     */
    public final LruCache<String, ContactInfo2> memoryCache = new LruCache<>(200);
    /**
     * Marks in-flight loads per jid so that repeated misses do not submit duplicates. Keys and
     * Future values are held weakly, so garbage collection can also drop an entry.
     */
    private final Map<String, WeakReference<Future<?>>> pendingLoads =
            Collections.synchronizedMap(new WeakHashMap<String, WeakReference<Future<?>>>());

    /**
     * Double-checked locking. The volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static ContactCache getInstance() {
        if (instance == null) {
            synchronized (ContactCache.class) {
                if (instance == null) {
                    instance = new ContactCache();
                }
            }
        }
        return instance;
    }


    /**
     * Runs preloadCache synchronously, so constructing an instance reads the database on the
     * calling thread.
     */
    public ContactCache() {
        preloadCache();
    }

    /**
     * Never waits. Group jids get a record freshly built from the group table, and other jids get
     * the cached entry, or null while a background load starts.
     */
    public ContactInfo2 getContactInfo(final String jid) {
        if (TextUtils.isEmpty(jid)) {
            return null;
        }
        if (jid.endsWith("#muc@chat.example")) {
            // The group record's groupJid fills both name fields and its builder supplies the big
            // avatar. Nothing is put into memoryCache here, so each call reads the table again.
            GroupAction set = DbManager.groupMemberDao.getGroupInfo(jid);
            if (set != null) {
                ContactInfo2 result = new ContactInfo2();
                result.jid = jid;
                result.name = set.groupJid;
                result.displayName = set.groupJid;
                result.avatarUrl = set.builder.getGroup().getBigAvatar();
                return result;
            } else {
                // For an unknown group, the group service refreshes it off the caller's thread and
                // null is reported for now.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppSession.session.groupService.refreshGroup(jid);
                    }
                });
                return null;
            }
        }
        // 内存缓存中没有时，异步加载并存入缓存
        ContactInfo2 cachedInfo = memoryCache.get(jid);
        // Callers must cope with null and ask again later. loadContactAsync ignores the jid while
        // a load for it is still marked pending.
        if (cachedInfo == null) {
            loadContactAsync(jid);
        }
        return cachedInfo;
    }


    /**
     * Prefers the session nickname, which is "" rather than null when absent, so the equals check
     * cannot throw. Falls back to the cached name, which is null on a miss.
     */
    public String getDisplayName(String jid) {
        String nickName = getNickname(jid);
        if (!nickName.equals("")) {
            return nickName;
        }
        ContactInfo2 contactInfo = getContactInfo(jid);
        return contactInfo == null ? null : contactInfo.name;
    }


    public void loadContactAsync(final String jid) {
        final ContactLoader.ContactLoadCallback callback = new ContactLoader.ContactLoadCallback() {
            @Override
            public void onContactLoaded(ContactInfo2 contact) {
                // A null contact or jid is dropped and leaves the pending mark, so further misses
                // for that jid submit nothing while the mark is held.
                if (contact!=null && contact.jid!=null){
                    ContactCache.getInstance().memoryCache.put(contact.jid, contact);
                    pendingLoads.remove(contact.jid);
                }
            }
        };
        // Null or empty jids are ignored.
        if (!TextUtils.isEmpty(jid)) {
            WeakReference<Future<?>> ref = pendingLoads.get(jid);
            if (ref == null) {
                // 检查是否已经有该JID的加载任务
                Future<?> pending = executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        AppSession.session.profileService.load(jid, callback);
                    }
                });
                pendingLoads.put(jid, new WeakReference<>(pending));
            }
        }
    }


    public String getDisplayTitle(String jid, boolean isGroup) {
        String displayTitle;
        if (isGroup) {
            GroupAction groupInfo = DbManager.groupMemberDao.getGroupInfo(jid);
            if (groupInfo != null) {
                displayTitle = groupInfo.groupJid;
            } else {
                displayTitle = "";
            }
            if (TextUtils.isEmpty(displayTitle)) {
                displayTitle = "群组";
            }
        } else {
            // May start a background load, so the title for the same jid can differ on a later
            // call.
            String nickName = getDisplayName(jid);
            if (TextUtils.isEmpty(nickName)) {
                if (jid.equals("system.group@chat.example")) {
                    displayTitle = "群助手";
                } else if (jid.equals("system.notification@chat.example")) {
                    displayTitle = "系统消息";
                } else {
                    // Any other jid with no name falls back to StringUtils.formatJid.
                    displayTitle = StringUtils.formatJid(jid);
                }
            } else {
                displayTitle = nickName;
            }
        }
        return displayTitle;
    }

    /**
     * If the notice DAO is not ready yet, the cache starts empty and fills only through background
     * loads.
     */
    private void preloadCache() {
        if (DbManager.noticeDao == null) return;
        // Asks for 200 vCards, the same number as the cache capacity. Entries with a null contact
        // or jid are skipped.
        List<ContactInfo2> recentContacts = DbManager.noticeDao.listVCards(200);
        if (recentContacts != null && recentContacts.size() > 0) {
            for (ContactInfo2 contact : recentContacts) {
                if (contact!=null && contact.jid!=null){
                    memoryCache.put(contact.jid, contact);
                }
            }
        }
    }


    /**
     * True only when both contacts and both kinds are present, the kinds are equal, and neither
     * kind is "8". For example, "3" and "3" give true, while "8" and "8" or "3" and "5" give
     * false. Any exception is printed and reported as false.
     */
    public boolean isSameKind(ContactInfo2 contact, ContactInfo2 notice) {
        boolean result = false;
        try {
            if (contact == null || notice == null) return result;
            if (TextUtils.isEmpty(contact.kind) || TextUtils.isEmpty(notice.kind)) return result;

            if (contact.kind.equals("8") || notice.kind.equals("8")) {
                return result;
            } else if (contact.kind.equals(notice.kind)) {//同类
                return true;
            } else {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Scans the session repository's users in order for an exact jid match and the first match
     * wins. A null nickname becomes "", and no match also gives "".
     */
    public String getNickname(String jid) {
        for (UserSession contact : AppSession.session.getRepository().users) {
            if (contact.userBuilder.getJid().equals(jid)) {
                return contact.userBuilder.getNickname() == null ? "" : contact.userBuilder.getNickname();
            }
        }
        return "";
    }
}
