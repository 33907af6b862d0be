// Stand-in for the OPPO push SDK's callback interface (not served by any registry), under the name
// the code uses. The stand-in push manager never calls it.
package unnamed;

import java.util.List;

public interface OppoPushCallback {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onSetPushTime(int code, int time);

    void onGetPushStatus(int code, List<PushTagInfo> list);

    void onSetNotificationStatus(int code, int status);

    void onGetPushState(int code, String pushState);

    void onGetNotificationStatus(int code, List<PushTagInfo> list);

    void onSetTags(int code, List<PushTagInfo> list);

    void onDelTags(int code, List<PushTagInfo> list);

    void onSetAliases(int code, List<PushTagInfo> list);

    void onDelAliases(int code, List<PushTagInfo> list);

    void onSetAccounts(int code, List<PushTagInfo> list);

    void onDelAccounts(int code, List<PushTagInfo> list);

    void onGetAccounts(int code, List<PushTagInfo> list);
}
