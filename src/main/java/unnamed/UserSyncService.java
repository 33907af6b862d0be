/*
 * Synchronous HTTP calls for contact and app operations; each returns only after its reply is read
 * and reports the outcome as an event on the current account. The contact methods send the current
 * user's xsid and post an event only when errorCode is 0. On network or parse errors they log and
 * post nothing. queryAppInfo posts an empty result when it fails, and checkAppUpdate also writes
 * the static AppUpdateInfo fields.
 */
package unnamed;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserSyncService {
	//操作用户信息




	public void syncRoster(String jid){
		// Calls the roster URL for jid. The token is the SHA-1 of the xsid, a fixed infix and the
		// jid.
		try {

			String token = AppSession.session.currentUser.getXsid();
			Map<String,String> params = new HashMap<>();
			params.put("xsid",token);
			params.put("rosterJid",jid);
			params.put("Version", "" + AppSession.session.currentUser.userBuilder.getVersion());
			params.put("Jid",AppSession.session.currentUser.userBuilder.getJid());
			String value = token+ "ROSTER_SALT_PLACEHOLDER"+ jid;
			String sha1 = HashUtils.hash(value,"SHA-1");
			params.put("token",sha1);
			String data = HttpClient.getWithParams(ServerUrls.getInstance().getRosterUrl(),params);
			JSONObject jsonObject = new JSONObject(data);
			// optInt gives 0 when errorCode is missing, so a reply without it counts as success.
			// Null or unparsable bodies throw and end in the catch.
			int errCode = jsonObject.optInt("errorCode");
			if (errCode == 0){
				AccountHolder.getCurrent().post(new RosterSyncEvent(jid));
			}
		} catch (Exception e) {
			DebugLog.logWithTagAndThrowable("IMEUserSync Exception", e.getLocalizedMessage(), e);
		}
	}
	//修改昵称
	public void updateRemarkName(String jid, String name){
		// Unlike syncRoster, this token hashes the user's own jid, not the xsid, together with the
		// target jid.
		try {
			String token = AppSession.session.currentUser.getXsid();
			Map<String,String> params = new HashMap<>();
			params.put("xsid",token);
			params.put("jid",jid);
			params.put("myJid", AppSession.session.currentUser.userBuilder.getJid());
			params.put("Version", "" + AppSession.session.currentUser.userBuilder.getVersion());
			params.put("name", name);
			StringBuilder builder = new StringBuilder();
			builder.append(AppSession.session.currentUser.userBuilder.getJid()).append("REMARK_SALT_PLACEHOLDER").append(jid);
			String sha1 = HashUtils.hash(builder.toString(),"SHA-1");
			params.put("token",sha1);
			String data = HttpClient.getWithParams(ServerUrls.getInstance().getNameUrl(),params);
			DebugLog.logError(" remark name res:" + data);
			JSONObject jsonObject = new JSONObject(data);
			int errCode = jsonObject.optInt("errorCode");
			if (errCode == 0){
				// If the contact is stored locally, it takes the new name as its nickname and gets
				// a rebuilt sort key, so its index letter follows the name. The event is posted
				// whether or not the contact is stored.
				UserSession contact = DbManager.conversationDao.findUser(jid);
				if (contact != null) {
					contact.userBuilder.setNickname(name);
					ConversationSync.buildSortKey(PinyinHelper.getInstance(),contact);
					DbManager.conversationDao.saveUser(contact);
				}
				AccountHolder.getCurrent().post(new RemarkNameEvent(jid, name));
			}
		} catch (Exception e) {
			DebugLog.logWithTagAndThrowable("IMEUserSync Exception", e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Sends body as the message of a friend request to jid on the request-create URL; no token is
	 * sent.
	 */
	public void sendMessage(String jid, String body) {
		try {
			String token = AppSession.session.currentUser.getXsid();
			Map<String, String> params = new HashMap<String, String>();
			params.put("xsid", token);
			params.put("receiver_jid", jid);
			params.put("message", body);
			String data = HttpClient.getWithParams(ServerUrls.getInstance().getFriendRequestCreateUrl(), params);
			JSONObject jsonObject = new JSONObject(data);
			int errCode = jsonObject.optInt("errorCode");
			if (errCode == 0) {
				AccountHolder.getCurrent().post(new MessageSentEvent());
			}
		} catch (Exception e) {
			DebugLog.logWithTagAndThrowable("IMEUserSync Exception", e.getLocalizedMessage(), e);
		}
	}
	public void deleteFriend(String jid) {
		try {
			String token = AppSession.session.currentUser.getXsid();
			Map<String, String> params = new HashMap<String, String>();
			params.put("xsid", token);
			// The target jid goes in the "id" parameter.
			params.put("id", jid);
			String data = HttpClient.getWithParams(ServerUrls.getInstance().getRemoveRosterUrl(), params);
			JSONObject jsonObject = new JSONObject(data);
			int errCode = jsonObject.optInt("errorCode");
			if (errCode == 0) {
				AccountHolder.getCurrent().post(new FriendDeletedEvent(jid));
			}
		} catch (Exception e) {
			DebugLog.logWithTagAndThrowable("IMEUserSync Exception", e.getLocalizedMessage(), e);
		}
	}
	/**
	 * Declines jid's friend request, with content sent as the message.
	 */
	public void refuseFriendRequest(String jid, String content) {
		DebugLog.logError("refuse4AddFriend");
		try {
			String token = AppSession.session.currentUser.getXsid();
			Map<String, String> params = new HashMap<String, String>();
			params.put("xsid", token);
			params.put("id", jid);
			params.put("message", content);
			String data = HttpClient.getWithParams(ServerUrls.getInstance().getFriendRequestDeclineUrl(), params);
			DebugLog.logError("refuse4AddFriend.res:" + data);
			JSONObject jsonObject = new JSONObject(data);
			int errCode = jsonObject.optInt("errorCode");
			if (errCode == 0) {
				AccountHolder.getCurrent().post(new FriendRefusedEvent(jid));
			}
		} catch (Exception e) {
			DebugLog.logWithTagAndThrowable("IMEUserSync Exception", e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Only jid reaches the server; remarkname, cateid and flag go only into the posted event.
	 */
	public void acceptFriendRequest(String remarkname,String cateid,String flag,String jid) {
		try {
			String token = AppSession.session.currentUser.getXsid();
			Map<String, String> params = new HashMap<String, String>();
			params.put("xsid", token);
			params.put("id", jid);
			String data = HttpClient.getWithParams(ServerUrls.getInstance().getFriendRequestApproveUrl(), params);
			JSONObject jsonObject = new JSONObject(data);
			int errCode = jsonObject.optInt("errorCode");
			if (errCode == 0) {
				AccountHolder.getCurrent().post(new FriendAcceptedEvent(remarkname,cateid,flag));
			}
		} catch (Exception e) {
			DebugLog.logWithTagAndThrowable("IMEUserSync Exception", e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Calls the roster URL with just the xsid and does not read a list from the reply; success
	 * only posts ContactsSyncedEvent.
	 */
	public void syncFriendList() {
		try {
			String token = AppSession.session.currentUser.getXsid();
			Map<String, String> params = new HashMap<String, String>();
			params.put("xsid", token);
			String data = HttpClient.getWithParams(ServerUrls.getInstance().getRosterUrl(), params);
			JSONObject jsonObject = new JSONObject(data);
			int errCode = jsonObject.optInt("errorCode");
			if (errCode == 0) {
				AccountHolder.getCurrent().post(new ContactsSyncedEvent());
			}
		} catch (Exception e) {
			DebugLog.logWithTagAndThrowable("IMEUserSync Exception", e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Returns the raw reply when code is "0" and data.List exists. Every other outcome returns ""
	 * and posts an event with empty data.
	 */
	public String queryAppInfo(String appName,double lat,double lng,String appPackage,String isCommonApp) {
		try {
			String token = AppSession.session.currentUser.getXsid();
			Map<String, String> params = new HashMap<String, String>();
			params.put("tos", "android");
			params.put("tosv", Build.VERSION.RELEASE);
			params.put("tapp", appPackage);
			params.put("tappv",appName);
			params.put("tapps", "default");
			params.put("tuid", AppSession.session.currentUser.userBuilder.getJid());
			params.put("ttag", "ttag");
			params.put("xsid", token);
			params.put("isCommonApp",isCommonApp);
			// A coordinate of exactly 0 is left out of the query.
			if (lat != 0) params.put("lat", "" + lat);
			if (lng != 0) params.put("lng", "" + lng);

			StringBuilder builder = new StringBuilder();
			// The signed text is "iq_appInfo", then each signed key with its value in alphabetical
			// key order, then a fixed suffix. isCommonApp, lat and lng are sent but not signed.
			builder.append("iq_appInfo")
					.append("tapp"+appPackage)
					.append("tapps"+"default")
					.append("tappv"+appName)
					.append("tos"+"android")
					.append("tosv"+Build.VERSION.RELEASE)
					.append("ttag"+"ttag")
					.append("tuid"+AppSession.session.currentUser.userBuilder.getJid())
					.append("xsid"+token)
					.append("APP_SIGN_SALT_PLACEHOLDER");
			String value = builder.toString();
			String sha1 = HashUtils.hash(value, "SHA-1");
			params.put("token",sha1);
			String data = HttpClient.getWithParams(ServerUrls.getInstance().getAppListUrl(), params);
			JSONObject jsonObject = new JSONObject(data);
			DebugLog.logError("applist:"+data);
			// optString turns a numeric code into text, so 0 and "0" both match. getJSONObject and
			// getJSONArray throw when data or List is missing, and that ends in the catch.
			if (jsonObject.optString("code").equals("0")) {
				if (jsonObject.getJSONObject("data").getJSONArray("List") != null) {
					AccountHolder.getCurrent().post(new AppInfoEvent(data,isCommonApp));
					return data;
				}
				AccountHolder.getCurrent().post(new AppInfoEvent("",isCommonApp));
			} else {
				AccountHolder.getCurrent().post(new AppInfoEvent("",isCommonApp));
			}
		} catch (Exception e) {
			AccountHolder.getCurrent().post(new AppInfoEvent("",isCommonApp));
		}
		return "";
	}

	/**
	 * Queries the update service. A reply with data.appUpdate is stored in AppUpdateInfo and
	 * posted as an event; any other reply changes nothing.
	 */
	public void checkAppUpdate(String appName,String appPackage) {
		try {
			String time = "" + System.currentTimeMillis();
			Map<String, String> params = new HashMap<String, String>();
			params.put("tos", "android");
			params.put("tosv", Build.VERSION.RELEASE);
			params.put("tapp", appPackage);
			params.put("tappv",appName);
            params.put("tapps", "default");
            params.put("time", time);

            StringBuilder builder = new StringBuilder();
            // Uses the same signing scheme as queryAppInfo, with "iq_appUpdate" and the time key.
            // For example, the text begins "iq_appUpdatetapp" followed by the package name.
            builder.append("iq_appUpdate")
                    .append("tapp"+appPackage)
                    .append("tapps"+"default")
                    .append("tappv"+appName)
                    .append("time"+time)
                    .append("tos"+"android")
                    .append("tosv"+Build.VERSION.RELEASE)
                    .append("APP_SIGN_SALT_PLACEHOLDER");
            String value = builder.toString();
            String sha1 = HashUtils.hash(value, "SHA-1");
            params.put("token",sha1);
            String data = HttpClient.getWithParams(ServerUrls.getInstance().getAppUpdateUrl(), params);
			JSONObject jsonObject = new JSONObject(data);
			DebugLog.logError("queryUpdateInfo res:"+data);
			if (jsonObject.optString("code").equals("0")) {
					JSONObject jsonObject1 = jsonObject.getJSONObject("data");
					if (jsonObject1.has("appUpdate")){
                        JSONObject appUpdateObject = jsonObject1.getJSONObject("appUpdate");
                        String detail = appUpdateObject.getString("detail");
                        Boolean hasUpdate = false;
                        Boolean forceUpdate = false;
                        // Status "1" sets only hasUpdate, and "2" sets both hasUpdate and
                        // forceUpdate. Any other or missing status leaves both false.
                        if (appUpdateObject.has("status")){
                            if (appUpdateObject.getString("status").equals("1")) {
                                hasUpdate = true;
                                forceUpdate = false;
                            } else if (appUpdateObject.getString("status").equals("2")) {
                                hasUpdate = true;
                                forceUpdate = true;
                            }
                        }
                        // detail and url are read with getString, which throws when either is
                        // missing, before any static field is written. A partial reply therefore
                        // leaves the previous AppUpdateInfo values.
                        String updateUrl = appUpdateObject.getString("url");
                        AppUpdateInfo.forceUpdate = forceUpdate;
                        AppUpdateInfo.updateDetail = detail;
                        AppUpdateInfo.hasUpdate = hasUpdate;
                        AppUpdateInfo.updateUrl = updateUrl;
                        AppUpdateEvent event = new AppUpdateEvent(detail, hasUpdate, forceUpdate, updateUrl);
                        AccountHolder.getCurrent().post(event);
                    }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
