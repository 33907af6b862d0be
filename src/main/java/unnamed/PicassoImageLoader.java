/*
 * Implements ImageLoadInterface on top of Picasso's shared instance, passing every url through
 * HttpClient.localUrl before loading. Single images go straight into an ImageView, or into a
 * Target that forwards Picasso's three events to a LoadCallback; loadBitmap blocks and returns
 * null on an I/O failure. loadBatch collects one Bitmap per url, asynchronously on the main thread
 * and synchronously elsewhere, and hands the list to BatchCallback once its size equals the url
 * count. applyOptions maps ImageOptions settings onto each Picasso request.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Handle loading and displaying {@link ImageView} using Picasso. <br/>
 */
@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public class PicassoImageLoader implements ImageLoadInterface {

    private Context context;

    private Picasso picasso;

    public PicassoImageLoader(Context context) {

        this.context = context;

        this.picasso = Picasso.get();
    }


    @Override
    public Bitmap loadBitmap(String url) {

        Bitmap bitmap;

        try {
           // Picasso's get() loads synchronously and throws when called on the main thread, so
           // this must run on a worker thread, as ImageLoader.displayImage does.
           bitmap = Picasso.get().load(HttpClient.localUrl(url)).get();

        } catch (IOException e) {

            e.printStackTrace();

            // A failed load yields null, which ImageLoader.displayImage reports as
            // onFailure(null).
            bitmap = null;
        }

        return bitmap;
    }


    @Override
    public void display(String url , ImageView imageView) {

        // Null options make applyOptions add nothing, so the plain request goes into the view.
        displayWithOptions(url, imageView, null);
    }

    // Maps Picasso's Target events one to one onto a LoadCallback: loaded to onSuccess, failed to
    // onFailure with the error drawable, and prepare to onPrepare with the placeholder.
    private class CallbackTarget implements Target {


        private LoadCallback callback;

        public CallbackTarget(LoadCallback callback) {

            this.callback = callback;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            callback.onSuccess(bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            callback.onFailure(errorDrawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

            callback.onPrepare(placeHolderDrawable);
        }
    }

    @Override
    public void displayWithOptions(String url, ImageView imageView, ImageOptions options) {

        // hack, if url is all space's.
        url = "".equals(url.trim()) ? null : url;

        // The url must not be null, because the blank check above calls trim() on it; a url of
        // only spaces has already been replaced by null.
        RequestCreator requestCreator = Picasso.get().load(HttpClient.localUrl(url));

        // Options go on before into(), because Picasso reads them when the request starts.
        applyOptions(options, requestCreator);

        requestCreator.into(imageView);
    }


    @Override
    public void displayWithCallback(View sender, String url, LoadCallback callback) {

        // hack, if url is all space's.
        url = "".equals(url.trim()) ? null : url;

        RequestCreator requestCreator = Picasso.get().load(HttpClient.localUrl(url));

        // Without a callback, no request is started at all.
        if (callback != null) {


            CallbackTarget target = new CallbackTarget(callback);

            // Picasso holds a Target only weakly, so the tag set on sender below keeps it alive
            // until the load ends; setting it replaces any earlier tag on that view.
            requestCreator.into(target);

            // Store target's strong reference to prevent gc.
            sender.setTag(target);

        }
    }

    @Override
    public void loadBatch(ArrayList<String> urls, final ImageOptions options, final BatchCallback batchCallback) {

        // On the main thread the targets fill this in completion order, not url order; on a worker
        // thread it follows url order.
        final ArrayList<Bitmap> bitmaps = new ArrayList<>();


        // A null or empty list returns without calling batchCallback.
        if (urls == null || urls.isEmpty()) {

            return;
        }


        final int total = urls.size();


        // Larger batches wait longer between checks.
        int unitDelay = urls.size() / 3 > 3 ? 1000 : 500;


        // Number of rounds waited; once it exceeds 5, missing entries are padded with error
        // images.
        int count = 0;

        do {

            // Each round starts from an empty list, so a repeated round reloads every url.
            bitmaps.clear();

            for (String url : urls) {

                 RequestCreator requestCreator = Picasso.get().load(HttpClient.localUrl(url));

                 // Because get() throws on the main thread, the main thread takes the asynchronous
                 // Target path instead.
                 if (isMainThread()) {

                     // On the main thread load asynchronously into a target.
                     requestCreator.into(new Target() {
                         @Override
                         public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                             bitmaps.add(bitmap);

                             // The target whose result brings the list up to total triggers
                             // onComplete.
                             if (total == bitmaps.size()) {

                                 batchCallback.onComplete(bitmaps);
                             }
                         }

                         @Override
                         public void onBitmapFailed(Exception e, Drawable errorDrawable) {


                             // Uses the failed request's error drawable when it is a
                             // BitmapDrawable, otherwise decodes options.errorResId, so options
                             // must be non-null here.
                             Bitmap bitmap = errorDrawable instanceof BitmapDrawable
                                     ? ((BitmapDrawable) errorDrawable).getBitmap()
                                     : BitmapFactory.decodeResource(context.getResources(), options.errorResId);

                             bitmaps.add(bitmap);

                             if (total == bitmaps.size()) {

                                 batchCallback.onComplete(bitmaps);
                             }
                         }

                         @Override
                         public void onPrepareLoad(Drawable placeHolderDrawable) {

                         }
                     });

                 } else {

                     try {

                         // Blocking fetch; on failure a bitmap decoded from options.errorResId
                         // takes its place, so each url adds exactly one entry.
                         Bitmap b = requestCreator.get();

                         bitmaps.add(b);

                     } catch (IOException | IllegalStateException e) {

                         e.printStackTrace();

                         Bitmap errorBitmap = BitmapFactory.decodeResource(context.getResources(), options.errorResId);

                         bitmaps.add(errorBitmap);
                     }

                 }
            }

            // On the main thread the targets report completion themselves; waiting here would
            // block their callbacks.
            if (isMainThread()) {

                return;
            }

            try {

                // Waits unitDelay before reporting: 12 urls give 12/3 = 4 > 3, so 1000 ms; 9 urls
                // give 9/3 = 3, so 500 ms.
                Thread.sleep(unitDelay);
            } catch (InterruptedException e) {

                e.printStackTrace();

            } finally {

                // Counted even when the sleep is interrupted.
                count++;

                /**
                 * After more than five rounds, fill the missing results with the error image.
                 */
                if (total == bitmaps.size()) {

                    // The loop above has added one entry per url, so on a worker thread the sizes
                    // match after the first round, and the while condition then ends the loop.
                    batchCallback.onComplete(bitmaps);

                } else if (count > 5) {

                    int missing = urls.size() - bitmaps.size();

                    for (int i = 0; i < missing; i++) {

                        Bitmap errorBitmap = BitmapFactory.decodeResource(context.getResources(), options.errorResId);

                        bitmaps.add(errorBitmap);
                    }

                    if (total == bitmaps.size()) {

                        batchCallback.onComplete(bitmaps);
                    }
                }
            }
        } while (urls.size() != bitmaps.size());
    }


    /**
     * Apply options to request creator.
     *
     * @param options option set to apply.
     * @param creator creator to options apply to.
     */
    private void applyOptions(ImageOptions options, RequestCreator creator) {

        // Null options leave the request untouched.
        if (options != null) {

            // Picasso accepts centerCrop only together with a resize, and never together with
            // centerInside.
            if (options.centerCrop) {

                creator.centerCrop();
            }

            if (options.centerInside) {

                creator.centerInside();
            }

            // Picasso takes only one placeholder, so setting both a resource and a drawable makes
            // it throw; the same holds for the two error settings below.
            if (options.placeholderResId != 0) {

                creator.placeholder(options.placeholderResId);
            }

            if (options.placeholderDrawable != null) {

                creator.placeholder(options.placeholderDrawable);
            }

            if (options.errorResId != 0) {

                creator.error(options.errorResId);
            }

            if (options.errorDrawable != null) {

                creator.error(options.errorDrawable);
            }

            // Resizes only when both sides are positive; a single positive side is ignored.
            if (options.resizeWidth > 0 && options.resizeHeight > 0) {

                creator.resize(options.resizeWidth, options.resizeHeight);
            }

            if (options.rotation != 0f) {

                creator.rotate(options.rotation   , options.rotationPivotX, options.rotationPivotY);
            }
        }
    }

    static boolean isMainThread() {

        // Compares threads rather than loopers, so it also works on threads that have no Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
