package com.dalsalix.base.download1;

/**
 * The two directions of a running download: Listener hears from it, Control steers it.
 */
public final class DownloadCallbacks {

    private DownloadCallbacks() {
    }

    public interface Listener {
        /**
         * progress is a percentage, 0 to 100.
         */
        void onDownloading(String url, int progress);

        /**
         * paused is true when the download has stopped, false when it runs again.
         */
        void onDownloadStatus(boolean paused);
    }

    public interface Control {
        void pause();

        void resume();
    }
}
