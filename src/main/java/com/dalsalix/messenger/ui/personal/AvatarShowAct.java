/*
 * A full-screen avatar viewer built on BasePhotoViewAct. It supplies the act_avatar_show layout
 * and shows a progress bar for showProgress, ignoring the message. The bar is hidden again whether
 * the image loads or fails.
 */
package com.dalsalix.messenger.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dalsalix.linyi.R;

/**
 * 头像显示页面.
 */
public class AvatarShowAct extends BasePhotoViewAct {

	@Override
	protected void showProgress(String message) {
		findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.act_avatar_show);
	}

	@Override
	protected void onImageLoaded() {
		findViewById(R.id.progress_bar).setVisibility(View.GONE);
	}
	
	@Override
	protected void onImageFailed() {
		findViewById(R.id.progress_bar).setVisibility(View.GONE);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, because the base onCreate calls setContentView. The tap
		// listener comes after super.onCreate because that is where photoView gets assigned.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		photoView.setOnPhotoTapListener(new AvatarShowTapListener(this));
	}
}
