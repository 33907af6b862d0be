/*
 * Loads the signed-in user's profile and copies its nickname onto AppSession's current user;
 * component must be set to read the jid.
 */
package unnamed;

public class StatusManager {

	public StatusManager(){}
	public AppComponent component = null;

	public void registerStatusListener(StatusListener listener) {

		ContactLoader.ContactLoadCallback callback = new ContactLoader.ContactLoadCallback() {
			@Override
			public void onContactLoaded(ContactInfo2 result) {
				// A null result leaves the nickname unchanged.
				if(result != null) {
					AppSession.session.currentUser.nickname = result.nickname;
				}
			}
		};
		AppSession.session.profileService.load(component.currentUser.userBuilder.getJid(),callback);
	}

	public interface StatusListener {

	}

}
