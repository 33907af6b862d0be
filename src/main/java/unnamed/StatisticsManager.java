/*
 * Entry point for tracking. init builds app and device info and an EventDispatcher as the backend.
 * start records the network and opens a new session. trackEvent hands each event to a thread pool,
 * which stamps it, gives it an id and passes it to the backend. init must run before start, and
 * start must run before events are tracked so the store has a current session. Each created or
 * renewed session gets a fresh dbId and network type, and is saved both into the session map and
 * as the current session.
 */
package unnamed;

import android.content.Context;
import com.dalsalix.messenger.utils.PackageUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StatisticsManager {

    /**
     * Up to ten worker threads run at once, so events may be saved in a different order from their
     * trackEvent calls.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(10);

    StatisticsBackend store;
    NetworkMonitor networkMonitor;
    public SessionInfo session;
    public AppInfo appInfo;
    public DeviceIdProvider deviceInfo;
    public AtomicInteger eventIdCounter;
    public boolean initialized;

    public void init(Context context) {
        // The counter restarts at 0 on every init, so the first event id is 1, the smallest id the
        // store accepts.
        eventIdCounter = new AtomicInteger( 0);
        session = new SessionInfo();
        appInfo = new AppInfo();
        appInfo.version = PackageUtils.getVersionName(context);
        deviceInfo = new DeviceIdProvider();
        deviceInfo.init(context);
        EventDispatcher dispatcher = new EventDispatcher(context);
        dispatcher.setAppInfo(appInfo);
        dispatcher.setDeviceInfo(deviceInfo);
        // Gives the uploader this initial session object; createSession later replaces it through
        // the dispatcher's saveSession.
        dispatcher.setUploaderSession(session);
        store = dispatcher;
        initialized = true;
    }

    /**
     * Creates the monitor before the session, so networkType can report the real connection for
     * the new session.
     */
    public void start(Context context) {
        networkMonitor = new NetworkMonitor(context);
        networkMonitor.stop();
        store.flush();
        ensureSession();
    }

    private void ensureSession() {
        createSession();
    }

    private void createSession() {
        // Starts from the last saved current session, if there is one, so its other fields carry
        // over; network, dbId and sid are always replaced.
        SessionInfo newSession = store.loadSession();
        if (newSession == null) {
            newSession = new SessionInfo();
        }
        newSession.network = networkType();
        newSession.dbId = SessionInfo.generateDbId();
        DebugLog.logDebug("初始化的DBID  " + newSession.dbId);
        newSession.sid = SessionInfo.generateSid();
        session = newSession;
        // Saving through the dispatcher also updates the uploader's session and currentSession.
        // saveCurrentSession stores the session under "currentsession" for the next start.
        store.saveSession(session);
        store.saveCurrentSession(session);
    }

    /**
     * Runs under Analytics.lock, the same lock the dispatcher holds while draining, so the session
     * cannot change partway through a drain.
     */
    private void renewSession() {
        synchronized (Analytics.lock) {
            SessionInfo newSession = session.renew();
            newSession.network = networkType();
            newSession.dbId = SessionInfo.generateDbId();
            DebugLog.logDebug("改变后的DBID  " + newSession.dbId);
            session = newSession;
            store.saveSession(session);
            store.saveCurrentSession(session);
        }
    }

    public void trackEvent(final String event, final String label, final String type, final boolean renew) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Event e = new Event();
                e.event = event;
                if (type != null) {
                    e.type = type;
                }
                e.label = label;
                // Timestamp in whole seconds since the epoch, truncated to int.
                e.createdAt = (int) (System.currentTimeMillis() / 1000);
                saveEvent(e, renew);
            }
        });
    }

    public void saveEvent(Event event, boolean renew) {
        if (store == null)
            return;

        // Renewal happens before the id is assigned and the event is saved, so the event is stored
        // under the new session.
        if (renew)
            renewSession();

        event.id = nextEventId();
        ArrayList<Event> events = new ArrayList<>();
        events.add(event);
        store.upload(events, null);
    }

    public int nextEventId() {
        return this.eventIdCounter.incrementAndGet();
    }

    /**
     * Before start there is no monitor, so the result is "NaN". After it, Wi-Fi gives "WiFi",
     * mobile and unlisted types give "Cell", and no network gives "NaN".
     */
    public String networkType() {
        if (this.networkMonitor == null)
            return "NaN";
        NetworkMonitor.NetworkStatus status = networkMonitor.reachability();
        if (status == NetworkMonitor.NetworkStatus.ReachableViaWiFi)
            return "WiFi";
        if (status == NetworkMonitor.NetworkStatus.ReachableViaWWAN)
            return "Cell";
        return "NaN";
    }
}
