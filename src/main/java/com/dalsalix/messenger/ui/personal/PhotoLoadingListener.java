/*
 * Connects a picture load to its BasePhotoViewAct: onPrepare shows progress for the url, onSuccess
 * stores the bitmap on the screen, sets it on the photo view if there is one and calls
 * onImageLoaded, and onFailure calls onImageFailed.
 */
package com.dalsalix.messenger.ui.personal;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import unnamed.LoadCallback;

/**
 * Shows the picture of a BasePhotoViewAct once it is downloaded, with the screen's progress
 * shown meanwhile.
 */
public class PhotoLoadingListener implements LoadCallback {

	private BasePhotoViewAct activity;
	private String url;

	public PhotoLoadingListener(BasePhotoViewAct activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onPrepare(Drawable placeHolderDrawable) {
		activity.showProgress(url);
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		// A load that completes after the screen began finishing changes none of its state.
		if (activity.isFinishing()) {
			return;
		}
		activity.bitmap = bitmap;
		if (activity.photoView != null) {
			activity.photoView.setImageBitmap(bitmap);
		}
		activity.onImageLoaded();
	}

	@Override
	public void onFailure(Drawable errorDrawable) {
		if (activity.isFinishing()) {
			return;
		}
		activity.onImageFailed();
	}
}
