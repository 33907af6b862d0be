package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Callback for load image with life check.
 *
 */
@SuppressWarnings("unused")
public interface LoadCallback {

    /**
     * Load success with result.
     *
     * @param bitmap result image view as bitmap.
     */
    void onSuccess(Bitmap bitmap);

    /**
     * On prepare load, can display on receiver.
     *
     * @param placeHolderDrawable place holder.
     */
    void onPrepare(Drawable placeHolderDrawable);

    /**
     * Load fail with error drawable.
     *
     * @param errorDrawable error drawable.
     */
    void onFailure(Drawable errorDrawable);
}
