/*
 * Routes tracked events through two backends. Every batch is first persisted in the SQLite store,
 * and the store's callback then drives uploadPending, which pulls batches back out and sends them
 * with the HTTP uploader. Events of sessions other than the current one are drained whatever their
 * size, while the current session waits until it holds batchSize events. Each successful send
 * removes the sent events and loops for the next batch; a failed send ends the loop until the next
 * upload call. The setters wire app, device and session data into the uploader and must run before
 * anything is sent.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class EventDispatcher implements StatisticsBackend {

    public SqliteStatisticsStore store;
    public EventUploader uploader;
    /**
     * Shared by every dispatcher and passed to the store as the batch threshold; 5 means the
     * current session uploads once at least five events are stored.
     */
    public static int batchSize = 5;
    public SessionInfo currentSession;

    public EventDispatcher(Context context) {
        store = new SqliteStatisticsStore(context);
        uploader = new EventUploader();
    }

    public void setAppInfo(AppInfo appInfo) {
        uploader.appInfo = appInfo;
    }

    public void setUploaderSession(SessionInfo session) {
        uploader.session = session;
    }

    public void setDeviceInfo(DeviceIdProvider deviceInfo) {
        uploader.deviceInfo = deviceInfo;
    }

    @Override
    public void flush() {
        store.flush();
        uploader.flush();
    }

    /**
     * Keeps three session copies aligned: the stored session map, the session the uploader
     * describes in request bodies, and currentSession, which uploadPending compares each batch
     * against.
     */
    @Override
    public void saveSession(SessionInfo session) {
        store.saveSession(session);
        uploader.saveSession(session);
        currentSession = session;
    }

    @Override
    public SessionInfo loadSession() {
        SessionInfo lastsession = store.loadSession();
        return lastsession;
    }

    @Override
    public void saveCurrentSession(SessionInfo session) {
        store.saveCurrentSession(session);
    }

    /**
     * The store calls back synchronously with true after persisting, so the drain below runs on
     * the caller's thread right after the events are saved.
     */
    @Override
    public void upload(ArrayList<Event> events, UploadCallback callback) {
        UploadCallback newCallback = new UploadCallback() {
            @Override
            public void onResult(boolean success) {
                // Holds Analytics.lock for the whole drain, the same lock renewSession takes, so
                // renewSession cannot swap the session while a batch is being matched against
                // currentSession.
                synchronized (Analytics.lock) {
                    uploadPending();
                }
            }
        };
        store.upload(events, newCallback);
    }

    /**
     * Each round loads one batch from the store and handles it in onBatch. Every branch that makes
     * progress calls uploadPending again, so the drain repeats recursively until no other session
     * remains, the current one is below batchSize, or a send fails. Anything thrown is printed and
     * swallowed.
     */
    private void uploadPending() {
        try {
            BatchCallback callback = new BatchCallback() {
                public void onBatch(final SessionInfo session, final ArrayList<Event> events) {
                    // A null session means the store found neither enough current events nor any
                    // other stored session.
                    if (session == null) {
                        return;
                    }
                    // Batches from an older session are sent even if small, since the store only
                    // adds new events under the current session.
                    if (!currentSession.dbId.equals(session.dbId)) {
                        if (events.size() > 0) {
                            // Points the uploader at the batch's own session so the request body
                            // carries that session's sid, uid and location rather than the current
                            // one's.
                            uploader.saveSession(session);
                            UploadCallback callback = new UploadCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    if (success) {
                                        store.removeEvents(events, session);
                                        uploadPending();
                                    }
                                }
                            };
                            uploader.upload(events, callback);
                        } else {
                            // An older session with no events left is removed together with its
                            // events row, then the drain moves on to the next one.
                            store.deleteSession(session);
                            uploadPending();
                        }
                    } else {
                        // A second guard so the current session is only sent in full batches.
                        if (events.size() < batchSize) {
                            return;
                        }
                        uploader.saveSession(session);
                        UploadCallback callback = new UploadCallback() {
                            @Override
                            public void onResult(boolean success) {
                                if (success) {
                                    store.removeEvents(events, session);
                                    uploadPending();
                                }
                            }
                        };
                        uploader.upload(events, callback);
                    }
                }
            };


            store.loadBatch(batchSize, callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public interface BatchCallback {
        public void onBatch(SessionInfo session, ArrayList<Event> events);
    }
}
