package unnamed;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEBasic;

/**
 * Default request scaffolding derived from the active session.
 */
public class RequestDefaults {
    public static AppComponent session = AppSession.session;
    /**
     * Built once at class load; later xsid changes are not picked up.
     */
    public static PIMEBasic.ClientReqBase.Builder baseRequest = AppSession.newRequestBuilder();
}
