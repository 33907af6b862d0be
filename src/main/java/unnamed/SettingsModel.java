package unnamed;

/**
 * Reads and saves the two notification switches (chat messages, group messages) and asks the
 * server whether a newer app version exists.
 */
public class SettingsModel {

    public boolean getSoundSetting() {
        return SettingsHelper.preferences().getBoolean(SettingsHelper.KEY_MESSAGE_NOTIFY, true);
    }

    public boolean getVibrateSetting() {
        return SettingsHelper.preferences().getBoolean(SettingsHelper.KEY_GROUP_NOTIFY, true);
    }

    public void saveSetting(boolean messageNotify, boolean groupNotify) {
        SettingsHelper.preferences().edit()
                .putBoolean(SettingsHelper.KEY_MESSAGE_NOTIFY, messageNotify)
                .putBoolean(SettingsHelper.KEY_GROUP_NOTIFY, groupNotify)
                .apply();
        ShareHelper.getInstance().setChatNotifyEnabled(messageNotify);
        ShareHelper.getInstance().setGroupNotifyEnabled(groupNotify);
    }

    /**
     * Runs the app update check for this version and package and returns what it found. Blocks:
     * call it off the main thread.
     */
    public UpdateInfo queryItem(String version, String packageName) {
        new UserSyncService().checkAppUpdate(version, packageName);
        UpdateInfo info = new UpdateInfo();
        info.hasUpdate = AppUpdateInfo.hasUpdate;
        info.downloadUrl = AppUpdateInfo.updateUrl;
        info.detail = AppUpdateInfo.updateDetail;
        info.forceUpdate = AppUpdateInfo.forceUpdate;
        return info;
    }
}
