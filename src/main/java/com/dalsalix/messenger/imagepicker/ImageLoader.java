/*
 * Loads bitmaps into ImageViews through a process-wide singleton that checks a memory LRU cache,
 * then a disk cache, then the source Uri. display looks up the memory cache on the calling thread.
 * On a miss it starts a LoadBitmapTask on a pool of five named threads, and that task decodes from
 * disk or source, fills both caches and sets the view on the main thread. init must run before
 * display, but display calls it itself whenever the memory cache is null, which also covers use
 * after release.
 */
package com.dalsalix.messenger.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.dalsalix.messenger.AppGlobals;
import com.dalsalix.messenger.utils.ImageUtils;
import com.dalsalix.messenger.utils.MemoryUtil;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DiskCache;

public class ImageLoader {

	private LruCache<String, Bitmap> memoryCache;
	private DiskCache diskCache;

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built object to
	 * other threads.
	 */
	public volatile static ImageLoader instance;
	private Context context;
	private AtomicInteger threadCounter;
	private Executor executor;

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

	protected ImageLoader() {
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();

		// Starts at 1, so worker threads are named BitmapBindTask #1, #2 and so on.
		threadCounter = new AtomicInteger(1);
		executor = Executors.newFixedThreadPool(5, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				return new Thread(runnable, "BitmapBindTask #"
						+ threadCounter.getAndIncrement());
			}
		});
		final int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// The cache gets a thirty-second of the heap limit, e.g. a 256 MB limit gives 8 MB. sizeOf
		// makes each entry count by MemoryUtil.getBitmapMemory instead of LruCache's default of
		// one per entry.
		final int cacheSize = maxMemory / 32;
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmapSize(key, bitmap);
			}

			protected int bitmapSize(String key, Bitmap bitmap) {
				return MemoryUtil.getBitmapMemory(bitmap);
			}
		};
		diskCache = DiskCache.getInstance();
	}

	public AsyncTask display(ImageView view, Uri uri, int maxWidth,
			int maxHeight) {
		if (memoryCache == null) {
			init(AppGlobals.appContext);
		}
		// The key is the Uri's string form. decodeBitmap builds the same key, so entries it stores
		// are found here. A hit returns null because no task was started.
		Bitmap bitmap = memoryCache.get(uri.buildUpon().toString());
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return null;
		}
		LoadBitmapTask task = new LoadBitmapTask(context, memoryCache, diskCache,
				view, uri);
		// From Honeycomb on, the loader's own pool runs the task; older releases use AsyncTask's
		// default execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(executor, maxWidth, maxHeight);
		} else {
			task.execute(maxWidth, maxHeight);
		}
		return task;
	}

	private static class LoadBitmapTask extends
			AsyncTask<Integer, Integer, Bitmap> {

		private final Context context;
		private final LruCache<String, Bitmap> memoryCache;
		private final DiskCache diskCache;
		private final ImageView imageView;
		private final Uri uri;

		public LoadBitmapTask(Context context,
				LruCache<String, Bitmap> memoryCache, DiskCache diskCache,
				ImageView imageView, Uri uri) {
			this.context = context;
			this.memoryCache = memoryCache;
			this.diskCache = diskCache;
			this.imageView = imageView;
			this.uri = uri;
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			return decodeBitmap(params);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showBitmap(bitmap);
		}

		/**
		 * Tries the disk copy first. If it is absent or fails to decode, decodes the source Uri at
		 * the requested bounds and stores it on disk as quality-100 bytes and in memory. params[0]
		 * and params[1] are the maxWidth and maxHeight passed by display. If both decodes fail it
		 * returns null, which is then set on the view.
		 */
		protected Bitmap decodeBitmap(Integer... params) {
			Bitmap bitmap = null;
			String key = uri.buildUpon().toString();
			File file = diskCache.getFile(key);
			if (file != null && file.exists()) {
				bitmap = ImageUtils.getCompressBitmapByUri2(context,
						Uri.fromFile(file), params[0], params[1]);
			}
			if (bitmap != null) {
				memoryCache.put(key, bitmap);
			} else {
				bitmap = ImageUtils.getCompressBitmapByUri2(context, uri,
						params[0], params[1]);
				if (bitmap != null) {
					diskCache.put(key, ImageUtils.bitmapToByteArray(bitmap,
							100));
					memoryCache.put(key, bitmap);
				}
			}
			return bitmap;
		}

		protected void showBitmap(Bitmap bitmap) {
			if (!this.isCancelled()) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Drops the caches, context and pool, while tasks already created keep their own final
	 * references to the caches. A later display call re-initialises from AppGlobals.appContext.
	 */
	public void release() {
		diskCache = null;
		memoryCache.evictAll();
		memoryCache = null;
		threadCounter = null;
		if (executor instanceof ExecutorService) {
			((ExecutorService) executor).shutdown();
		}
		executor = null;
		context = null;
	}

}
