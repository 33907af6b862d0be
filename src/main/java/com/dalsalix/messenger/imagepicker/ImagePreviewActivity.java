/*
 * Shows ImagePreviewFragment full screen with the title bar hidden, handing it the intent extras
 * as arguments, and returns its result to the caller. Back is routed to the fragment so the
 * current selection goes back even when the user leaves without sending.
 */
package com.dalsalix.messenger.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.ui.BaseFragmentAct;

import com.dalsalix.linyi.R;

public class ImagePreviewActivity extends BaseFragmentAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fragment_frame);
		TitleBarLayout t = (TitleBarLayout) findViewById(R.id.titlebar_layout);
		t.setVisibility(View.GONE);

		if (savedInstanceState == null) {
			Fragment f = new ImagePreviewFragment();
			f.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, f).commit();
		}
	}

	@Override
	public void onBackPressed() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content);
		if (f != null && f instanceof ImagePreviewFragment) {
			((ImagePreviewFragment) f).returnSelectedUris();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Sets RESULT_CANCELED yet still passes data, so the caller can read the selection as changed
	 * during the preview.
	 */
	public void finishWithCancel(Intent data) {
		setResult(Activity.RESULT_CANCELED, data);
		finish();
	}

	public void finishWithResult(Intent data) {
		setResult(Activity.RESULT_OK, data);
		finish();
	}

}
