/*
 * Hosts the image picker. It opens with an ImageBucketFragment, and showImageGrid pushes an
 * ImageGridFragment onto the back stack, passing on the photo limit from the starting intent. The
 * shared ImageLoader is set up in onCreate and released in onDestroy, so its caches last only as
 * long as this screen.
 */
package com.dalsalix.messenger.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.ui.BaseFragmentAct;

import com.dalsalix.linyi.R;

public class ImagePickActivity extends BaseFragmentAct {
	
	private TitleBarLayout titleBar;
	public int photoLimit;//从上个页面传来的photo限制个数
	/**
	 * Static, so the flag read from the intent stays visible to other classes until the next
	 * launch overwrites it.
	 */
	public static boolean chooseQrcodeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fragment_frame);

		titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
		titleBar.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setOnRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		this.chooseQrcodeImage = getIntent().getBooleanExtra("choose_qrcode_image", false);
		this.photoLimit = getIntent().getIntExtra("choose_photo_num", 0);

		ImageLoader.getInstance().init(this);
		// On recreation the fragment manager restores the shown fragment, so a new one is added
		// only on first creation.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, new ImageBucketFragment()).commit();
		}
	}

	@Override
	protected void onDestroy() {
		ImageLoader.getInstance().release();
		super.onDestroy();
	}

	@Override
	public void setTitle(int title) {
		if (titleBar != null) {
			titleBar.setTitle(title);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (titleBar != null) {
			titleBar.setTitle(title);
		}
	}

	public void showImageGrid(Bundle args) {
		Fragment f = new ImageGridFragment();
		// A photoLimit of 0 means the starting intent carried no limit.
		args.putInt("choose_photo_num", photoLimit);
		f.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.content, f)
				.addToBackStack(null).commit();
	}

	public void cancel() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	public void finishWithResult(Intent data) {
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		// Back steps from the grid to the buckets first and closes the picker only when no grid is
		// stacked; closing this way sets no result.
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else {
			finish();
		}
	}

}
