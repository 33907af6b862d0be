package unnamed;

/**
 * Upload switches. directUpload hands an upload to the executor as it is instead of through a
 * TaskWrapper.
 */
public class UploadSettings {

    public static boolean directUpload = false;
}
