package unnamed;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads contact cards from the server (GET getUCardUrl with xsid and jid; the card is the
 * answer's data object). A loaded card is stored in IMEVCard and posted as VCardEvent.Result.
 */
public class ContactLoader {

    public interface ContactLoadCallback {
        /**
         * Gets null when the card could not be loaded.
         */
        void onContactLoaded(ContactInfo2 contact);
    }

    /**
     * Blocks while loading, so call it off the main thread.
     */
    public void load(String jid, ContactLoadCallback callback) {
        ContactInfo2 contact = null;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("xsid", AppSession.session.currentUser.getXsid());
            params.put("jid", jid);
            String data = HttpClient.getWithParams(ServerUrls.getInstance().getUCardUrl(), params);
            if (data != null && !HttpClient.failResponse.equals(data)) {
                JSONObject json = new JSONObject(data);
                JSONObject card = json.optJSONObject("data");
                if (json.optInt("errorCode") == 0 && card != null) {
                    contact = parse(jid, card);
                    if (DbManager.noticeDao != null) {
                        DbManager.noticeDao.saveVCard(contact);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onContactLoaded(contact);
        }
        if (contact != null) {
            AccountHolder.getCurrent().post(new VCardEvent.Result(contact));
        }
    }

    /**
     * Stores a changed card of the signed-in user: the alias fields screens set are copied back to
     * the card fields (photoUrl stays, thumbUrl = thumbnailUrl), the card is saved in IMEVCard and
     * posted as VCardEvent.Update.
     */
    public void saveProfile(ContactInfo2 contact) {
        contact.thumbUrl = contact.thumbnailUrl;
        contact.avatarUrl = contact.thumbnailUrl;
        contact.avatar = contact.bigAvatar = contact.photoUrl;
        DbManager.noticeDao.saveVCard(contact);
        AccountHolder.getCurrent().post(new VCardEvent.Update(contact));
    }

    /**
     * Uploads the picture as the signed-in user's avatar and stores the new addresses in the
     * user's card. Blocks, so call it off the main thread.
     */
    public static void saveAvatar(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        new OssUploader().upload(bytes, new OssUploader.UploadListener() {
            @Override
            public void onUploaded(boolean success, String url, String thumbUrl) {
                if (!success) {
                    return;
                }
                String jid = AppSession.session.currentUser.userBuilder.getJid();
                final ContactInfo2[] card = {ContactCache.getInstance().memoryCache.get(jid)};
                if (card[0] == null) {
                    // The stored card is loaded first, so saving keeps its other fields.
                    AppSession.session.profileService.load(jid, new ContactLoadCallback() {
                        @Override
                        public void onContactLoaded(ContactInfo2 contact) {
                            card[0] = contact;
                        }
                    });
                }
                ContactInfo2 contact = card[0];
                if (contact == null) {
                    contact = new ContactInfo2();
                    contact.jid = jid;
                }
                contact.photoUrl = url;
                contact.thumbnailUrl = thumbUrl;
                AppSession.session.profileService.saveProfile(contact);
                ContactCache.getInstance().memoryCache.put(jid, contact);
            }
        });
    }

    static ContactInfo2 parse(String jid, JSONObject card) {
        ContactInfo2 contact = new ContactInfo2();
        contact.jid = card.optString("jid", jid);
        contact.username = card.optString("username", null);
        contact.photoUrl = card.optString("photoUrl", null);
        contact.thumbUrl = card.optString("thumbUrl", null);
        contact.email = card.optString("email", null);
        contact.mobile = card.optString("mobile", null);
        contact.signature = card.optString("signature", null);
        contact.gender = card.optString("gender", null);
        contact.idPath = card.optString("idPath", null);
        contact.orgName = card.optString("orgName", null);
        contact.status = card.optInt("status");
        contact.parentId = card.optString("parentId", null);
        contact.kind = card.optString("kind", null);
        contact.name = contact.displayName = contact.nickname = contact.username;
        contact.avatarUrl = contact.thumbnailUrl = contact.thumbUrl;
        contact.avatar = contact.bigAvatar = contact.photoUrl;
        contact.phone = contact.mobile;
        contact.department = contact.orgName;
        return contact;
    }
}
