/*
 * Sends the conversation sync request over the IM channel and pulls the contact list over HTTP.
 * Before syncing conversations, the conversation list is filled from stored jids when it is not
 * yet loaded; the request is then dispatched with a timestamp. The user list fetch signs its
 * request and replaces both the stored users and the repository list. Each user gets a sort key
 * for alphabetical indexing, then an event is posted.
 */
package unnamed;

import android.text.TextUtils;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同步会话
 */
public class ConversationSync {
	/**
	 * Must be assigned before syncConversationsSince runs, because it is dereferenced without a
	 * check.
	 */
	public AppComponent component = null;
	private PinyinHelper pinyinConverter;

	public void syncConversations() {
		// The timestamp is the last sync recorded for the signed-in user's jid.
		syncConversationsSince(ConversationQuery.getLastSyncTime(AppSession.session.currentUser.userBuilder.getJid()));
	}


	/**
	 * Synchronized, so concurrent calls on this instance do not overlap while the list is filled
	 * from stored jids. Both branches then send the same request.
	 */
	public synchronized void syncConversationsSince(long timestampMicros) {
		if(!component.getSession().conversationList.loaded) {
			JidSyncHelper groupManager = DbManager.groupDao;
			ConversationListHolder algState = component.getSession().conversationList;
			groupManager.syncJids(algState, component.currentUser.userBuilder.getJid());
			requestConversationSync(timestampMicros);
		}else{
			requestConversationSync(timestampMicros);
		}
	}

	public void requestConversationSync(long timestamp) {
		PIMEConversation.SynConReq.Builder synCon = PIMEConversation.SynConReq.newBuilder();
		synCon.setReqbase(AppSession.newRequestBuilder());
		synCon.setMaxsyncts(timestamp);
		PIMEConversation.SynConReq request = synCon.build();
		MessageDispatcher2.Channel channel = new MessageDispatcher2.Channel() {

		};
		IntHolder intHolder = new IntHolder();
		intHolder.value = 6;
		AccountHolder.getCurrent().post(intHolder);
		MessageDispatcher2.dispatchSynCon(channel, request);
	}


	/**
	 * 同步最新的联系人列表数据
	 */
	public void fetchUserList() {
		try {
			Map<String,String> params = new HashMap<>();
			String xsid = AppSession.session.currentUser.getXsid();
			params.put("xsid",xsid);
			String jid = AppSession.session.currentUser.userBuilder.getJid();
			params.put("Jid",jid);
			// The token is the SHA-1 of the user's jid followed by a fixed suffix.
			String value = jid + "USERLIST_SALT_PLACEHOLDER";
			String sha1 = HashUtils.hash(value, "SHA-1");
			params.put("token",sha1);
			String userListJson = HttpClient.getWithParams(ServerUrls.getInstance().getUserListUrl(), params);
			// An empty body or the client's failure marker ends the fetch with no change and no
			// event.
			if (TextUtils.isEmpty(userListJson) || userListJson.equals(HttpClient.failResponse)){
				return;
			}
			JSONObject jsonObjectMsg = new JSONObject(userListJson);
			String message = jsonObjectMsg.optString("message");
			// getInt throws when errorCode is absent, and that ends in the catch. A code of 0 with
			// no data object also ends there, at the Version read, so the users are left
			// untouched.
			int errorCode = jsonObjectMsg.getInt("errorCode");
			if (errorCode == 0) {
				JSONObject jsonObject = jsonObjectMsg.optJSONObject("data");
				ArrayList<UserSession> accountList = parseUserList(jsonObject);
				String versionString = jsonObject.optString("Version");
				UserList userList = AppSession.session.getRepository();
				// The whole list is replaced, not merged, before listeners are notified.
				userList.users = accountList;
				ContactEvents.Placeholder placeholder = new ContactEvents.Placeholder();
				AccountHolder.getCurrent().post(placeholder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private ArrayList<UserSession> parseUserList(JSONObject jsonObject) {
		this.pinyinConverter = PinyinHelper.getInstance();
		ArrayList<UserSession> accountList = null;
		try {
			accountList = new ArrayList<>();
			String versionString = jsonObject.optString("Version");
			JSONArray jSONArray = jsonObject.optJSONArray("userArray");

			// Stored users are deleted only when userArray is present. Without it the result is
			// empty and the store keeps its rows. An exception partway through returns the users
			// parsed so far.
			if (jSONArray != null) {
				DbManager.conversationDao.deleteAllUsers();
				for (int i = 0; i < jSONArray.length(); i++) {
					JSONObject temp = jSONArray.getJSONObject(i);
					if (temp != null) {
						UserSession aAccount = new UserSession();
						// optString gives an empty string for a missing jid; every other field is
						// set only when its key is present.
						aAccount.userBuilder.setJid(temp.optString("jid"));
						if (temp.has("username")){
							aAccount.userBuilder.setUsername(temp.optString("username"));
						}
						if (temp.has("nickname")) {
							aAccount.userBuilder.setNickname(temp.optString("nickname"));
						}
						if (temp.has("signature")){
							aAccount.userBuilder.setSignature(temp.optString("signature"));
						}
						if (temp.has("big_avatar")){
							aAccount.userBuilder.setPhotoUrl(temp.optString("big_avatar"));
						}
						if (temp.has("small_avatar")){
							aAccount.userBuilder.setThumbUrl(temp.optString("small_avatar"));
						}
						if (temp.has("mobile")) {
							aAccount.userBuilder.setMobile(temp.optString("mobile"));
						}
						if (temp.has("email")) {
							aAccount.userBuilder.setEmail(temp.optString("email"));
						}
						if (temp.has("mobile")) {
							aAccount.userBuilder.setMobile(temp.optString("mobile"));
						}
						// buildSortKey fills and returns the same object, so the list and the
						// store hold one instance.
						UserSession account = buildSortKey(pinyinConverter,aAccount);
						accountList.add(account);
						DbManager.conversationDao.saveUser(aAccount);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accountList;
	}

	/**
	 * region becomes the upper-cased pinyin of the nickname, else of the username, else "#".
	 * account becomes region's first letter when it is A–Z, else "#". Example: if toPinyin gives
	 * "li", region is "LI" and account is "L"; a region starting with a digit gives account "#".
	 */
	public static UserSession buildSortKey(PinyinHelper pinyinConverter,UserSession contact){
		try {
			if(!TextUtils.isEmpty(contact.userBuilder.getNickname())){
				contact.region = pinyinConverter.toPinyin(contact.userBuilder.getNickname()).toUpperCase();
			}else if(TextUtils.isEmpty(contact.userBuilder.getUsername())){
				contact.region = "#";
			}else{
				contact.region = pinyinConverter.toPinyin(contact.userBuilder.getUsername()).toUpperCase();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A conversion failure falls back to "#", which also makes account "#".
			contact.region = "#";
		}
		
		//构建字母索引
		if(contact.region.substring(0,1).matches("[A-Z]")){
			contact.account = contact.region.substring(0,1).toUpperCase();
		}else{
			contact.account = "#";
		}
		return contact;
	}

}
