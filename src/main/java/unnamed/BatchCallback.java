package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Receives the bitmaps of one {@link ImageLoader#loadBatch} call, one per url.
 */
public abstract class BatchCallback {

    public abstract void onLoaded(ArrayList<Bitmap> images);

    public void onComplete(ArrayList<Bitmap> images) {
        onLoaded(images);
    }
}
