/*
 * Checks that a login event recorded by the app reaches the report server. An account signs in
 * twice, then the test waits for the first uploaded report and checks its platform, its user jid
 * and a JSON body that names a successful login.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import server.StandInServer;

/** The app's own analytics: events recorded in its store and uploaded to the report server. */
public class AnalyticsTest extends AppTestBase {

    @Test
    public void loginEventIsUploadedWhenTheNextSessionStarts() throws Exception {
        StandInServer.Account account = server.addAccount("13800000601", "pw");
        // The test expects the first session's login event to be uploaded when the next session
        // starts. A single pass would therefore leave the report list empty.
        for (int i = 0; i < 2; i++) {
            signedInAtMain(account);
        }
        assertTrue("reported", until(() -> !server.personal.reports().isEmpty()));
        java.util.Map<String, String> report = server.personal.reports().get(0);
        assertEquals("android", report.get("tos"));
        assertEquals("the signed-in user", account.jid, report.get("tuid"));
        assertTrue(report.get("body"), report.get("body").contains("\"uid\":\"" + account.jid + "\""));
        assertTrue(report.get("body"), report.get("body").contains("\"event\":\"login\""));
        assertTrue(report.get("body"), report.get("body").contains("\"label\":\"succeed\""));
    }
}
