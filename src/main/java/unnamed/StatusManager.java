package unnamed;

public class StatusManager {

	public StatusManager(){}
	public AppComponent component = null;

	public void registerStatusListener(StatusListener listener) {

		ContactLoader.ContactLoadCallback callback = new ContactLoader.ContactLoadCallback() {
			@Override
			public void onContactLoaded(Contact2 result) {
				if(result != null) {
					AppEnv.session.currentUser.nickname = result.nickname;
				}
			}
		};
		AppEnv.session.profileService.load(component.currentUser.userBuilder.getJid(),callback);
	}

	public interface StatusListener {

	}

}
