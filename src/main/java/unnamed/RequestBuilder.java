/*
 * Fills a parameter map with the current user's xsid, the given timestamp, a page size of 10, a
 * binary flag and the application package name, then returns a newly created HomeNewsBean list.
 */
package unnamed;

import com.dalsalix.messenger.ApplicationC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {

    ArrayList<HomeNewsBean> queryPayments(String ts) {
        ArrayList<HomeNewsBean> newsList = new ArrayList<>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("xsid", AppSession.session.currentUser.getXsid());
        params.put("ts", ts);
        params.put("size", "10");
        params.put("binary", "true");
        params.put("tapp", ApplicationC.appContext2.getPackageName());

        return newsList;
    }
}
