package unnamed;

import java.util.ArrayList;

/**
 * upload reports its outcome only through the callback's single boolean.
 */
public interface StatisticsBackend {

    void updateSession(SessionInfo session);

    void upload(ArrayList<Event> list, UploadCallback callback);

    SessionInfo getSession();

    void saveSession(SessionInfo session);
    void clear();

    interface UploadCallback {
        void onResult(boolean isOk);
    }
}
