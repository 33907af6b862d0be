package com.dalsalix.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.dalsalix.messenger.ui.account.AccountSettings;
import com.dalsalix.messenger.ui.personal.IMEPersonalController;

import server.StandInServer;
import unnamed.AppSession;
import unnamed.PreferenceUtils;
import unnamed.SessionManager;

/**
 * Runs the app as the manifest joins it (ApplicationC, the launcher) against the stand-in server,
 * which the app reaches through its "linyi.server" setting.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("linyi.server", server.baseUrl());
        System.setProperty("linyi.rpc.port", String.valueOf(server.startIm(0)));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Leaves a signed-in device as the app keeps it after a sign-in: the account's jid, the
     * device's dsid and secret, and the guide already seen.
     */
    protected StandInServer.Device saveLogin(StandInServer.Account account) {
        StandInServer.Device device = server.addDevice(account, "imei-*-Robo%20Phone-*-mobile", "Android");
        SessionManager.getInstance().clearAll();
        AccountSettings.getInstance().setLastLoginJid(account.jid);
        AccountSettings.getInstance().setLastLoginDsid(device.dsid);
        AccountSettings.getInstance().setLastLoginSecret(account.secret);
        PreferenceUtils.getInstance().putBoolean2("hasGuide", true);
        return device;
    }

    /** Ends any earlier session, leaves the account's login and opens the launcher: the main window. */
    protected Activity signedInAtMain(StandInServer.Account account) throws Exception {
        AppSession.session.logout();
        saveLogin(account);
        launch();
        Activity main = follow(10000);
        org.junit.Assert.assertEquals(IMEMainWindowControllerFlavor.class, main.getClass());
        return main;
    }

    /** Taps an entry of the main window's apps tab (one group of apps) and returns what it starts. */
    protected Intent fromAppsTab(Activity main, int position) throws Exception {
        ((IMEMainWindowController) main).viewPager.setCurrentItem(2);
        android.view.ViewGroup types = (android.view.ViewGroup) main.findViewById(com.dalsalix.linyi.R.id.applist_type);
        org.junit.Assert.assertTrue("apps shown", until(() -> types.getChildCount() == 2));
        ((android.widget.GridView) types.getChildAt(1).findViewById(com.dalsalix.linyi.R.id.app_gridview)).performItemClick(null, position, position);
        return awaitStarted(1000);
    }

    /** Taps a row of the main window's Me tab and follows to the screen it opens. */
    protected Activity fromMeTab(Activity main, int row) throws Exception {
        ((IMEMainWindowController) main).viewPager.setCurrentItem(3);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof IMEPersonalController) f.getView().findViewById(row).performClick();
        }
        return follow(1000);
    }

    /** Starts the launcher activity that the manifest names, as the home screen does. */
    protected Activity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(launch);
    }

    /** Creates, starts and resumes the activity that an intent names. */
    @SuppressWarnings("unchecked")
    protected Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            return c.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, while the app's background work goes on, until an activity is
     * started; returns its intent (null after timeoutMs).
     */
    protected Intent awaitStarted(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    public interface Check {
        boolean ok() throws Exception;
    }

    /** Runs the main looper until check holds (20 s); false when it never does. */
    public static boolean until(Check check) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.ok()) {
                return true;
            }
        }
        return false;
    }

    public interface Probe<T> {
        T get() throws Exception;
    }

    /** Runs the main looper until probe gives a value other than null or false (20 s), and returns it. */
    public static <T> T untilValue(Probe<T> probe) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = probe.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(30);
        }
    }

    /** Follows the app to its next screen: waits for the start, then creates that activity. */
    protected Activity follow(long timeoutMs) throws InterruptedException {
        Intent next = awaitStarted(timeoutMs);
        if (next == null) {
            throw new AssertionError("no screen was started");
        }
        return start(next);
    }
}
