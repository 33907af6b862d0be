/*
 * Declares what a statistics backend supplies: flushing, uploading events with an ok/failed
 * callback, and loading and saving sessions.
 */
package unnamed;

import java.util.ArrayList;

public interface StatisticsBackend {

    void flush();

    void upload(ArrayList<Event> list, UploadCallback callback);

    SessionInfo loadSession();

    void saveSession(SessionInfo session);
    void saveCurrentSession(SessionInfo session);

    interface UploadCallback {
        void onResult(boolean isOk);
    }
}
