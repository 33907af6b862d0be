package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.educationPayment.EducationPayControllerAct;
import com.dalsalix.messenger.web.WebViewActivity;

import org.junit.Test;

import server.StandInServer;
import unnamed.AppSession;

/** The home feed and the app list tab, filled from the server; an entry opens its screen. */
public class HomeTest extends AppTestBase {

    static Activity signedInAtMain(StandInServer.Account me, AppTestBase test) throws Exception {
        // Starts from a signed-out session, so the launcher acts on the login saved next and not
        // on a session left from an earlier test.
        AppSession.session.logout();
        // The manifest's versionName, which the host leaves out of its package record (the app sends it and compares versions with it).
        shadowOf(test.app().getPackageManager()).getInternalMutablePackageInfo(test.app().getPackageName()).versionName = "1.0.0";
        test.saveLogin(me);
        test.launch();
        Activity main = test.follow(10000);
        assertEquals(IMEMainWindowControllerFlavor.class, main.getClass());
        return main;
    }

    @Test
    public void appListTabShowsTheServersAppsByGroupAndOpensEachKind() throws Exception {
        StandInServer.Account me = server.addAccount("13800000601", "pw");
        server.home.addApp("教育收费", "缴费", "Fees", "fee", "http://fees.example/index", "", false);
        server.home.addApp("校园服务", "成绩", "Scores", "web", "http://scores.example/list?x=1", "", false);
        Activity main = signedInAtMain(me, this);

        ((IMEMainWindowController) main).viewPager.setCurrentItem(2);
        final ViewGroup types = (ViewGroup) main.findViewById(R.id.applist_type);
        // Two groups were added, yet four children are expected, with those groups at indexes 1
        // and 3; the lookups below depend on that layout.
        assertTrue("groups shown", until(() -> types.getChildCount() == 4));
        assertEquals("校园服务", ((TextView) types.getChildAt(3).findViewById(R.id.item_applist_title)).getText().toString());

        GridView fees = (GridView) types.getChildAt(1).findViewById(R.id.app_gridview);
        // Position 0 with no view is the group's first app, which here is the only one.
        fees.performItemClick(null, 0, 0);
        Intent fee = awaitStarted(1000);
        assertEquals(EducationPayControllerAct.class.getName(), fee.getComponent().getClassName());
        // The "fee" kind gets titlebarVisible=0 after "?", because its link had no query; the
        // "web" link below already has "?x=1", so it gets "&titlebarVisible=1".
        assertEquals("http://fees.example/index?titlebarVisible=0", fee.getStringExtra("link_url"));

        GridView web = (GridView) types.getChildAt(3).findViewById(R.id.app_gridview);
        web.performItemClick(null, 0, 0);
        Intent page = awaitStarted(1000);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://scores.example/list?x=1&titlebarVisible=1", page.getStringExtra("link_url"));
    }
}
