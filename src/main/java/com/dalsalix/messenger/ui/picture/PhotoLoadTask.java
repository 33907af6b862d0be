package com.dalsalix.messenger.ui.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Pair;

import java.io.File;

/**
 * Decodes the best picture already on disk: the local file, else the cached original, else the
 * cached large picture. The result is a Pair of the size used and the bitmap; the bitmap is null
 * (size LARGE) when none of them can be decoded.
 */
public class PhotoLoadTask extends AsyncTask<Void, Void, Object> {

    private final Context context;
    private final File localFile;
    private final File originalFile;
    private final File largeFile;

    public PhotoLoadTask(Context context, File localFile, File originalFile, File largeFile) {
        this.context = context.getApplicationContext();
        this.localFile = localFile;
        this.originalFile = originalFile;
        this.largeFile = largeFile;
    }

    @Override
    protected Object doInBackground(Void... params) {
        Bitmap bitmap = decode(localFile);
        if (bitmap != null) {
            return new Pair<PhotoShowFragment.PhotoSize, Bitmap>(PhotoShowFragment.PhotoSize.LOCAL, bitmap);
        }
        bitmap = decode(originalFile);
        if (bitmap != null) {
            return new Pair<PhotoShowFragment.PhotoSize, Bitmap>(PhotoShowFragment.PhotoSize.ORIGINAL, bitmap);
        }
        bitmap = decode(largeFile);
        return new Pair<PhotoShowFragment.PhotoSize, Bitmap>(PhotoShowFragment.PhotoSize.LARGE, bitmap);
    }

    private Bitmap decode(File file) {
        if (file == null || !file.exists() || isCancelled()) {
            return null;
        }
        return PhotoShowFragment.decodeBitmap(file, context);
    }
}
