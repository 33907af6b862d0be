/*
 * Holds process-wide session state: server endpoints, a request timeout and one AppComponent built
 * when the class loads. Building the component wires each sub-manager back to it.
 * newRequestBuilder starts every outgoing request and stamps it with the current user's xsid.
 */
package unnamed;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEBasic;

public class AppSession {

    public static java.lang.String CODE_ONE = "1";
    public static java.lang.String CODE_ZERO = "0";
    public static java.lang.String CODE_TWO = "2";
    public static Endpoint primaryPi;
    public static Endpoint secondaryPi;
    /**
     * 15 * 1000 gives 15000 ms.
     */
    public static long timeoutMs = 15 * 1000;

    private static AppSession instance;

    /**
     * Static fields initialize in textual order, so session is still null when createSession runs
     * here, and the component is built exactly once.
     */
    public static AppComponent session = createSession();

    public Connection connection = new Connection();

    public static AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    /**
     * Each manager receives a back reference so it can reach the shared component. The config
     * store is pointed at the StateHolder from getSession, not at the component itself.
     */
    private static AppComponent createSession() {
        if (session == null) {
            session = new AppComponent();
            session.conversationSync.component = session;
            session.loginManager.component = session;
            session.messageDispatcher.owner = session;
            session.statusManager.component = session;
            session.notificationManager.address = session;
            session.pushManager.owner = session;
            session.getSession().configStore.owner = session.getSession();

        }
        return session;
    }

    public static PIMEBasic.ClientReqBase.Builder newRequestBuilder() {
        PIMEBasic.ClientReqBase.Builder builder = PIMEBasic.ClientReqBase.newBuilder();
        if(AppSession.session != null) {
            final String xsid = session.currentUser.getXsid();
            // A null xsid leaves the field unset on the builder rather than writing null into it.
            if (xsid != null) builder.setXsid(xsid);
        }

        return builder;
    }
}
