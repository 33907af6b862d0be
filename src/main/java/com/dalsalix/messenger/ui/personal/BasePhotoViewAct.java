/*
 * Base screen that shows one picture in a PhotoView. onCreate runs a fixed order: the subclass
 * layout, the picture view lookup, loadArguments, then loadPicture. Arguments come from the intent
 * on first creation and from saved state afterwards. A thumbnail decoded to 100x100 is shown
 * first, and the full picture then comes from the cache file or from ImageLoader with a
 * PhotoLoadingListener. Subclasses supply the layout and the progress, loaded and failed hooks.
 */
package com.dalsalix.messenger.ui.personal;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.BaseFragmentAct;
import unnamed.ImageLoader;
import com.dalsalix.messenger.utils.ImageUtils;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

import unnamed.ImageCache;

public abstract class BasePhotoViewAct extends BaseFragmentAct {
	protected String pictureUrl;
	protected Bitmap bitmap;
	protected byte[] thumbnailBytes;

	protected PhotoView photoView;

	protected void loadArguments(Bundle savedInstanceState) {
		// A null bundle means first creation, so the intent extras are used. Otherwise the same
		// keys are read from the saved state.
		if(savedInstanceState==null){
			this.thumbnailBytes = this.getIntent().getByteArrayExtra("thumbnail");
			this.pictureUrl = this.getIntent().getStringExtra("picture_url");
		}else{
			this.thumbnailBytes = savedInstanceState.getByteArray("thumbnail");
			this.pictureUrl = savedInstanceState.getString("picture_url");
		}
		// The thumbnail acts as a placeholder until the full picture arrives. It needs photoView,
		// so it is skipped if the view was not found.
		if (thumbnailBytes != null && photoView != null) {
			bitmap = ImageUtils.getCompressBitmapByBytes(thumbnailBytes, 100, 100);
			if (bitmap != null) {
				photoView.setImageBitmap(bitmap);
			}
		}
	}

	protected abstract void showProgress(String message);



	protected void displayUrl(final String url) {
		PhotoLoadingListener p = new PhotoLoadingListener(this, url);
		ImageLoader.getInstance().displayImage(url, p);
	}
	
	protected abstract void setContentLayout();
	protected abstract void onImageLoaded();
	protected abstract void onImageFailed();

	/**
	 * With an empty pictureUrl only the thumbnail is shown. A cached file is decoded within
	 * 640x640 bounds. A missing file, a failed decode or a missing photoView sends the url to
	 * ImageLoader instead.
	 */
	protected void loadPicture() {
		if (!TextUtils.isEmpty(pictureUrl)) {
			File localFile = ImageCache.getInstance().getCachedFile(pictureUrl);
			if (localFile != null && localFile.exists()) {
				bitmap = ImageUtils.getCompressBitmapByUri(this, Uri.fromFile(localFile), 640, 640);
				if (bitmap == null || photoView == null) {
					this.displayUrl(pictureUrl);
				} else {
					photoView.setImageBitmap(bitmap);
				}
			} else {
				this.displayUrl(this.pictureUrl);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before findViewById. Otherwise photoView is null, the thumbnail is skipped and
		// loadPicture always goes to ImageLoader.
		this.setContentLayout();
		this.photoView = (PhotoView) findViewById(R.id.picture);
		this.loadArguments(savedInstanceState);
		this.loadPicture();
	}
}
