package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Imports the accounts of an older authenticator app. This app has no older one to read from, so
 * a start finds nothing to import and finishes at once.
 */
public class ImportController {

    public interface Listener {
        void onOldAppUninstallSuggested(Intent uninstallIntent);

        void onDataImported();

        void onFinished();
    }

    public void start(Context context, Listener listener) {
        listener.onFinished();
    }
}
