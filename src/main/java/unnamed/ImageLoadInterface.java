package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Loads images and displays them in {@link ImageView}s. <br/>
 */
public interface ImageLoadInterface {

    /**
     * Loads url into a Bitmap synchronously. The Picasso implementation blocks the caller and
     * returns null on an I/O failure.
     */
    Bitmap loadBitmap(String url);

    /**
     * Display url
     *
     * @param url       url to display
     * @param imageView ImageView view
     */
    void display(String url, ImageView imageView);

    /**
     * Display url with loading options
     *
     * @param url       url to display
     * @param imageView ImageView view
     * @param options   options, may be null
     */
    void displayWithOptions(String url, ImageView imageView, ImageOptions options);

    /**
     * Display url with {@link LoadCallback}.
     *
     * @param sender   view that keeps a strong reference to the load target.
     * @param url      url to load
     * @param callback callback receiving the load results.
     */
    void displayWithCallback(final View sender, String url, final LoadCallback callback);

    /**
     * Batch load urls as Bitmap and callback.
     *
     * @param urls          url to load
     * @param batchCallback callback when success or failure
     * @param options       same loading options for all urls
     */
    void loadBatch(ArrayList<String> urls, ImageOptions options, final BatchCallback batchCallback);
}
