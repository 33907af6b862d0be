/*
 * Contract for opening a photo picker that reports to an UploadCallback, with or without a
 * selection limit.
 */
package unnamed;

import android.app.Activity;

public interface PhotoPicker {

    void startPicker(Activity activity, UploadCallback callback);

    void startPickerWithLimit(Activity activity, int maxLimit, UploadCallback callback);

}
