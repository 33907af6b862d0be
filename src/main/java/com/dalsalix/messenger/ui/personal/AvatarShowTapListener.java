package com.dalsalix.messenger.ui.personal;

import android.app.Activity;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A tap on the shown avatar closes the screen.
 */
public class AvatarShowTapListener implements PhotoViewAttacher.OnPhotoTapListener {

	private Activity activity;

	public AvatarShowTapListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		activity.finish();
	}
}
