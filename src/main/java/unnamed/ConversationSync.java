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
	public AppComponent component = null;
	private PinyinHelper pinyinConverter;

	public void syncConversations() {
		syncConversationsSince(ConversationQuery.getLastSyncTime(AppEnv.session.currentUser.userBuilder.getJid()));
	}


	public void syncConversationsSince(long timestampMicros) {
		if(!component.getSession().algState.loaded) {
			GroupManager groupManager = DataManager.groupDao;
			GroupInfoMap algState = component.getSession().algState;
			groupManager.save(algState, component.currentUser.userBuilder.getJid());
			requestConversationSync(timestampMicros);
		}else{
			requestConversationSync(timestampMicros);
		}
	}

	public void requestConversationSync(long timestamp) {
		PIMEConversation.SynConReq.Builder synCon = PIMEConversation.SynConReq.newBuilder();
		synCon.setReqbase(RequestDefaults.baseRequest);
		synCon.setMaxsyncts(timestamp);
		PIMEConversation.SynConReq request = synCon.build();
		MessageDispatcher2.Channel channel = new MessageDispatcher2.Channel() {

		};
		MessageDispatcher2.dispatchSynCon(channel, request);
		IntHolder intHolder = new IntHolder();
		intHolder.value = 6;
		EventBus.getCurrent().post(intHolder);
	}


	/**
	 * 同步最新的联系人列表数据
	 */
	public void fetchUserList() {
		try {
			Map<String,String> params = new HashMap<>();
			String xsid = AppEnv.session.currentUser.getXsid();
			params.put("xsid",xsid);
			String jid = AppEnv.session.currentUser.userBuilder.getJid();
			params.put("Jid",jid);
			String value = jid + "USERLIST_SALT_PLACEHOLDER";
			String sha1 = HashUtils.hash(value, "SHA-1");
			params.put("token",sha1);
			String userListJson = HttpUtils.getWithParams(AppConfig.getInstance().getUserListUrl(), params);
			if (TextUtils.isEmpty(userListJson) || userListJson.equals(HttpUtils.failResponse)){
				return;
			}
			JSONObject jsonObjectMsg = new JSONObject(userListJson);
			String message = jsonObjectMsg.optString("message");
			int errorCode = jsonObjectMsg.getInt("errorCode");
			if (errorCode == 0) {
				JSONObject jsonObject = jsonObjectMsg.optJSONObject("data");
				ArrayList<Contact> accountList = parseUserList(jsonObject);
				String versionString = jsonObject.optString("Version");
				UserList userList = AppEnv.session.getRepository();
				userList.users = accountList;
				ContactEvents.Placeholder placeholder = new ContactEvents.Placeholder();
				EventBus.getCurrent().post(placeholder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private ArrayList<Contact> parseUserList(JSONObject jsonObject) {
		this.pinyinConverter = PinyinHelper.getInstance();
		ArrayList<Contact> accountList = null;
		try {
			accountList = new ArrayList<>();
			String versionString = jsonObject.optString("Version");
			JSONArray jSONArray = jsonObject.optJSONArray("userArray");

			if (jSONArray != null) {
				DataManager.conversationDao.clear();
				for (int i = 0; i < jSONArray.length(); i++) {
					JSONObject temp = jSONArray.getJSONObject(i);
					if (temp != null) {
						Contact aAccount = new Contact();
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
						Contact account = buildSortKey(pinyinConverter,aAccount);
						accountList.add(account);
						DataManager.conversationDao.update(aAccount);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accountList;
	}

	public static Contact buildSortKey(PinyinHelper pinyinConverter,Contact contact){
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
