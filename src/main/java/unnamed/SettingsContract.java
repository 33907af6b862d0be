package unnamed;

/**
 * The settings screen as SettingsPresenter drives it.
 */
public interface SettingsContract {

    interface View {
        void setMessageNotify(boolean isNotify);

        void setGroupNotify(boolean isNotify);

        void showCacheSize(String size);

        void onCacheCleared();

        void showUpdateInfo(UpdateInfo updateInfo);
    }
}
