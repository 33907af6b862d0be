package unnamed;

import java.util.List;

/**
 * The security screen's WeChat / Weibo / QQ bindings and the presenter that binds, unbinds and
 * lists them.
 */
public interface ThirdPartyBindingContract {

    interface View {
        void onBindingsLoaded(List<BoundAccount> bindings);

        void onError(String msg);

        void onBindSuccess();

        void onUnbindSuccess();
    }

    interface Presenter {
        void bindThirdParty(int thirdType, String accessToken, String openId, String openIdAlt);

        void unbindThirdParty(int thirdType);

        void loadBindings(String jid);

        void dispose();
    }
}
