package unnamed;

/**
 * The end of a photo upload: ok, and the comma-joined urls (or the error text).
 */
public interface UploadCallback {
    void onResult(boolean ok, String result);
}
