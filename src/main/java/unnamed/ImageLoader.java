package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * {@link ImageLoader} for {@link ImageView} intensive tasks. <br/>
 */
public class ImageLoader {

    // Make ImageLoader a singleton
    public volatile static ImageLoader instance;

    /**
     * Stays null until setLoader is called. Every method except loadBitmap checks it and throws
     * NullPointerException with a message.
     */
    private ImageLoadInterface loader;

    /**
     * Double-checked locking. The field is volatile so other threads never see a partly built
     * instance. The field is public, so it can also be replaced directly.
     */
    public static ImageLoader getInstance() {

        if (instance == null) {

            synchronized (ImageLoader.class) {

                if (instance == null) {

                    instance = new ImageLoader();
                }
            }
        }

        return instance;
    }

    /**
     * Protected so subclasses can be created outside getInstance.
     */
    protected ImageLoader() {

        //This constructor is intentionally empty. Nothing special is needed here.
    }


    /**
     * There is no loader check here, so a missing loader throws a NullPointerException with no
     * message.
     */
    public Bitmap loadBitmap(String url) {

        return loader.loadBitmap(url);
    }


    /**
     * @see PicassoImageLoader#display(String, ImageView).
     */
    public void display(String url, ImageView imageView) {

        if (loader == null) {

            throw new NullPointerException("ImageLoadInterface Imp Null");
        }

        loader.display(url, imageView);
    }


    /**
     * @see PicassoImageLoader#displayWithOptions(String, ImageView, ImageOptions).
     */
    @Deprecated
    public void displayWithOptions(String url, ImageView imageView, ImageOptions options) {

        if (loader == null) {

            throw new NullPointerException("ImageLoadInterface Imp Null");
        }

        loader.displayWithOptions(url, imageView, options);
    }

    public void displayWithCallback(final View sender, String url, final LoadCallback callback) {

        if (loader == null) {

            throw new NullPointerException("ImageLoadInterface Imp Null");
        }

        loader.displayWithCallback(sender, url, callback);
    }


    /**
     * Load with picasso. <br/>
     *
     * @see PicassoImageLoader#loadBatch(ArrayList, ImageOptions, BatchCallback)  for detail.
     */
    @Deprecated
    public void loadBatch(ArrayList<String> urls, ImageOptions options, final BatchCallback batchCallback) {

        if (loader == null) {

            throw new NullPointerException("ImageLoadInterface Imp Null");
        }

        loader.loadBatch(urls, options, batchCallback);
    }


    /**
     * Loads url on a worker thread, for a callback that has no view of its own. The callback is
     * called on the main thread: onPrepare(null) at once, then onSuccess(bitmap) or
     * onFailure(null).
     */
    public void displayImage(final String url, final LoadCallback callback) {

        if (loader == null) {

            throw new NullPointerException("ImageLoadInterface Imp Null");
        }

        final ImageLoadInterface imageLoader = loader;
        final Handler handler = new Handler(Looper.getMainLooper());
        callback.onPrepare(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = imageLoader.loadBitmap(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            callback.onSuccess(bitmap);
                        } else {
                            callback.onFailure(null);
                        }
                    }
                });
            }
        }).start();
    }


    // Add picasso or other image loading library here.
    public void setLoader(ImageLoadInterface imageLoader) {

        // Replaces the loader for every caller of the shared instance.
        this.loader = imageLoader;
    }

}
