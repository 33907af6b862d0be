/*
 * Full-screen pager for browsing images and choosing which to send. The images come from a
 * MediaStore bucket through a cursor loader or, when no bucket id is given, from the incoming
 * selection itself; both paths end in setupPager, which builds the adapter and wires the controls.
 * The checkbox, send, edit and back handlers share one selection list, which is saved across
 * recreation with the page position and limit. Sending, or a picture returned from the editor,
 * finishes with RESULT_OK; back finishes with RESULT_CANCELED but still carries the selection.
 */
package com.dalsalix.messenger.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.messenger.ui.EditPictureActivity;
import com.dalsalix.messenger.ui.BaseFrag;
import com.dalsalix.messenger.utils.ImageUtils;
import com.dalsalix.messenger.utils.MemoryUtil;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import com.dalsalix.linyi.R;
import unnamed.FileUtils2;
import unnamed.MessageDialog2;
import unnamed.SilentCursorLoader;

public class ImagePreviewFragment extends BaseFrag implements
		LoaderManager.LoaderCallbacks<Cursor>, ViewPager.OnPageChangeListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, PhotoViewAttacher.OnPhotoTapListener {

	@SuppressWarnings("unchecked")
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		loadUrisFromCursor(loader, data);
	}

	private String bucketId;
	private ArrayList<Uri> selectedUris;
	/**
	 * Index of the shown page, updated by onPageSelected and clamped in setupPager.
	 */
	private int position = 0;

	private ImageView backButton;
	private CompoundButton selectCheckBox, originalImageCheck;
	private Button sendButton;
	private Button editButton;
	private ViewPager pager;
	private TextView selectNumText;// 选择图片个数，小红点

	private int choosePhotoNum;//传过来的最数个数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read only on first creation; after that, the saved state holds the
		// possibly changed selection and page.
		if (savedInstanceState == null) {
			this.bucketId = getArguments().getString("bucketId");
			this.selectedUris = getArguments().getParcelableArrayList(
					"selectUris");
			this.position = getArguments().getInt("position", 0);
			this.choosePhotoNum = getArguments().getInt("choose_photo_num", 0);
		} else {
			this.bucketId = savedInstanceState.getString("bucketId");
			this.selectedUris = savedInstanceState
					.getParcelableArrayList("selectUris");
			this.position = savedInstanceState.getInt("position", 0);
			this.choosePhotoNum = savedInstanceState.getInt(
					"choose_photo_num", 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_image_preview, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		backButton = (ImageView) view.findViewById(R.id.back);
		selectCheckBox = (CompoundButton) view.findViewById(R.id.select);
		originalImageCheck = (CompoundButton) view
				.findViewById(R.id.original_image);
		sendButton = (Button) view.findViewById(R.id.send);
		editButton = (Button) view.findViewById(R.id.edit);
		pager = (ViewPager) view.findViewById(R.id.pager);
		selectNumText = (TextView) view.findViewById(R.id.selectNum);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a bucket the pager shows a copy of the selection, so unchecking a page removes
		// it from selectedUris but leaves it in the pager.
		if (TextUtils.isEmpty(bucketId)) {
			setupPager(new ArrayList<Uri>(selectedUris));
		} else {
			getLoaderManager().initLoader(0, null, this);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {//获取指定目录的所有图片
		String[] projection = new String[] { BaseColumns._ID, MediaStore.Images.Media.DATA };
		// Fetches the bucket's images newest first by id, with the file path needed to build file
		// Uris.
		return new SilentCursorLoader(getActivity(),
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				"bucket_id=? AND _data>'/0'", new String[] { bucketId },
				BaseColumns._ID + " DESC");
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	public void loadUrisFromCursor(Loader<Cursor> loader, Cursor cursor) {
		ArrayList<Uri> uris = new ArrayList<Uri>(cursor.getCount());
		// Starting at -1 makes moveToNext visit every row from the first, even if the cursor was
		// read before. Rows whose file is gone are dropped, so the page count can be below the
		// cursor count.
		for (cursor.moveToPosition(-1); cursor.moveToNext();) {
			File imageFile = new File(cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.DATA)));
			if (imageFile.exists()) {
				uris.add(Uri.fromFile(imageFile));
			}
		}
		setupPager(uris);
	}

	private void setupPager(ArrayList<Uri> uris) {
		if (selectedUris.size() == 0) {
			sendButton.setText(R.string.image_send);
			sendButton.setAlpha(0.25f);
			selectNumText.setVisibility(View.GONE);
		} else {
			sendButton.setText(getString(R.string.image_send));
			selectNumText.setVisibility(View.VISIBLE);
			selectNumText.setText(selectedUris.size() + "");
			sendButton.setAlpha(1f);
		}
		updateEditButton();
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		// The adapter is created only once, so a later load finishing keeps the first adapter and
		// its list.
		if (pager.getAdapter() == null) {
			pager.setAdapter(new ImagePagerAdapter(uris));
		}
		ImagePagerAdapter adapter = (ImagePagerAdapter) pager.getAdapter();
		// Clamps a passed or saved position to the pages: 7 with 5 pages becomes 4, and with no
		// pages it becomes 0.
		position = Math.max(0, Math.min(position, adapter.getCount() - 1));
		pager.setCurrentItem(position, false);
		pager.setOnPageChangeListener(this);

		// The position is kept inside the shown pages, and no page leaves the checkbox unchecked.
		// The checkbox is set before its listener is attached, so this does not fire
		// onCheckedChanged.
		selectCheckBox.setChecked(adapter.getCount() > 0
				&& selectedUris.contains(adapter.getUri(position)));
		selectCheckBox.setOnCheckedChangeListener(this);
		originalImageCheck.setOnCheckedChangeListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("bucketId", bucketId);
		outState.putParcelableArrayList("selectUris", selectedUris);
		outState.putInt("position", position);
		outState.putInt("choose_photo_num", choosePhotoNum);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		if (id == R.id.select) {
			// The uri of the page now on screen, found through position.
			Uri uri = ((ImagePagerAdapter) pager.getAdapter()).getUri(position);
			int limitCount;//限制选择图片的个数
			if (selectedUris.contains(uri)) {
				if (!isChecked) {
					selectedUris.remove(uri);
				}
			} else {
				if (isChecked) {
					selectedUris.add(uri);
				}
			}
			updateEditButton();
			int uriCount = selectedUris.size();//发送图片的个数

			// A limit of 0 means none was passed, and 9 is used instead.
			if (choosePhotoNum == 0) {
				limitCount = 9;
			}else{
				limitCount = choosePhotoNum;
			}
			if (uriCount == 0) {
				sendButton.setText(R.string.image_send);
				selectNumText.setVisibility(View.GONE);
				sendButton.setAlpha(0.25f);
			} else if (uriCount <= limitCount) {
				sendButton.setText(getString(R.string.image_send));
				selectNumText.setVisibility(View.VISIBLE);
				selectNumText.setText(selectedUris.size() + "");
				sendButton.setAlpha(1f);
			} else {
				// Over the limit, after the dialog, setChecked(false) re-enters this method with
				// isChecked false, which removes the uri and refreshes the count. E.g. with limit
				// 9 and nine chosen, checking a tenth adds it and count 10 reaches this branch.
				// The nested call drops it back to 9, and the remove below then finds nothing.
				MessageDialog2.MessageDialogBuilder builder = new MessageDialog2.MessageDialogBuilder(
						buttonView.getContext());
				builder.setMessage(getString(
						R.string.image_pick_count_prompt, limitCount));
				builder.setPositiveButton("我知道了",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.create().show();
				selectCheckBox.setChecked(false);
				selectedUris.remove(uri);
			}

		} else if (id == R.id.original_image) {
			updateEditButton();
			updateOriginalImageText();
		}
	}

	private void updateEditButton() {
		// Edit is turned off when more than one image is selected or when the original image is to
		// be sent.
		if (selectedUris.size() > 1 || originalImageCheck.isChecked()) {
			editButton.setEnabled(false);
		} else {
			editButton.setEnabled(true);
		}
	}

	/**
	 * While the original option is on, shows the size of the current page's file next to the
	 * label, with a missing file shown as 0. onPageSelected calls this so the size follows the
	 * page.
	 */
	private void updateOriginalImageText() {
		if (originalImageCheck.isChecked()) {
			Uri uri = ((ImagePagerAdapter) pager.getAdapter()).getUri(position);
			File imageFile = new File(uri.getPath());
			long size = (imageFile.exists()) ? imageFile.length() : 0;
			originalImageCheck.setText(getString(R.string.original_image) + "("
					+ FileUtils2.formatSize(size) + ")");
		} else {
			originalImageCheck.setText(R.string.original_image);
		}
	}

	/**
	 * Used for back: hands the selection to the caller without sending it.
	 */
	public void returnSelectedUris() {
		Intent result = new Intent();
		result.setType("image/*");
		result.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedUris);
		((ImagePreviewActivity) getActivity()).finishWithCancel(result);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			returnSelectedUris();
		} else if (id == R.id.send) {
			// With nothing chosen, send takes the page on screen.
			if (selectedUris.size() == 0) {
				Uri currUri = ((ImagePagerAdapter) pager.getAdapter())
						.getUri(position);
				selectedUris.add(currUri);
			}
			Intent result = new Intent();
			// The first selected uri is also set as the intent data, next to the full list in
			// EXTRA_STREAM.
			result.setDataAndType(selectedUris.get(0), "image/*");
			result.putExtra("use_original_image",
					originalImageCheck.isChecked());
			result.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
					selectedUris);
			((ImagePreviewActivity) getActivity()).finishWithResult(result);
		} else if (id == R.id.edit) {
			Uri uri = ((ImagePagerAdapter) pager.getAdapter()).getUri(position);
			Intent intent = new Intent(getActivity(),
					EditPictureActivity.class);
			// Edits the first selected image, or the shown page when none is selected.
			Uri targetUri = (selectedUris.size() == 0) ? uri : selectedUris
					.get(0);
			intent.putExtra("picture_uri", targetUri);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the editor started above. Its returned picture replaces the whole
		// selection and is sent at once, with use_original_image false.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			if (data != null) {
				Uri uri = data.getParcelableExtra("picture_uri");
				if (uri != null) {
					selectedUris.clear();
					selectedUris.add(uri);
					Intent result = new Intent();
					result.setDataAndType(selectedUris.get(0), "image/*");
					result.putExtra("use_original_image", false);
					result.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
							selectedUris);
					((ImagePreviewActivity) getActivity())
							.finishWithResult(result);
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.position = position;
		Uri uri = ((ImagePagerAdapter) pager.getAdapter()).getUri(position);
		// The listener is detached while the checkbox is synced to the new page, so the change is
		// not taken as the user checking or unchecking it.
		selectCheckBox.setOnCheckedChangeListener(null);
		selectCheckBox.setChecked(selectedUris.contains(uri));
		selectCheckBox.setOnCheckedChangeListener(this);
		updateOriginalImageText();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private boolean barsVisible = true;

	@Override
	public void onPhotoTap(View view, float x, float y) {
		// A tap on a photo toggles the title and bottom bars together.
		barsVisible = !barsVisible;
		if (barsVisible) {
			getView().findViewById(R.id.title).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.bottom).setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(R.id.title).setVisibility(View.GONE);
			getView().findViewById(R.id.bottom).setVisibility(View.GONE);
		}

	}

	/**
	 * Each page object is the PhotoView itself, which is why isViewFromObject compares by identity
	 * and destroyItem removes the object as a view.
	 */
	public class ImagePagerAdapter extends PagerAdapter {

		private final ArrayList<Uri> uris;

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPage(container, position);
		}

		public ImagePagerAdapter(ArrayList<Uri> uris) {
			this.uris = uris;
		}

		public View createPage(ViewGroup container, int position) {
			PhotoView view = new PhotoView(container.getContext());
			view.setOnPhotoTapListener(ImagePreviewFragment.this);
			// The bitmap is decoded here, within instantiateItem, on the thread the pager calls it
			// from.
			Bitmap bitmap = loadScaledBitmap(container.getContext(),
					uris.get(position));
			float scale = calculateScale(container, bitmap);
			// Only images more than three times the view get deeper zoom: max scale at that ratio
			// and mid scale at half of it.
			if (scale > 3) {
				view.setMaxScale(scale);
				view.setMidScale(scale / 2);
			}
			view.setImageBitmap(bitmap);
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return uris == null ? 0 : uris.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public Uri getUri(int position) {
			return uris == null ? null : uris.get(position);
		}

	}

	/**
	 * Tries a large decode when MemoryUtil.getFreeMemory reports at least 16777216. If that step
	 * is skipped or returns null, it falls back to a decode bounded by 640 by 1000.
	 */
	public static Bitmap loadScaledBitmap(Context context, Uri uri) {
		Bitmap bitmap = null;
		if (MemoryUtil.getFreeMemory() >= 16777216) {
			bitmap = ImageUtils.getBitmapAsLargeAsPossible(context, uri, 1,
					4);
		}
		if (bitmap == null) {
			final int maxBitmapWidth = 640;
			final int maxBitmapHeight = 1000;
			bitmap = ImageUtils.getCompressBitmapByUri(context, uri,
					maxBitmapWidth, maxBitmapHeight);
		}
		return bitmap;
	}

	/**
	 * Returns how far the bitmap exceeds the view: the larger of the width and height ratios, with
	 * a zero view side counting as ratio 1. A bitmap narrower than the view is divided by its
	 * width ratio, e.g. 400×3000 in a 500×1000 view gives ratios 0.8 and 3, so 3 / 0.8 = 3.75. A
	 * 2000×4000 bitmap there gives 4, and a null bitmap gives 1.
	 */
	private static float calculateScale(View view, Bitmap bitmap) {
		float scale = 1;
		if (view != null && bitmap != null) {
			final float viewWidth = view.getMeasuredWidth();
			final float viewHeight = view.getMeasuredHeight();
			final float bitmapWidth = bitmap.getWidth();
			final float bitmapHeight = bitmap.getHeight();
			float xScale = 1;
			if (viewWidth != 0) {
				xScale = bitmapWidth / viewWidth;
			}
			float yScale = 1;
			if (viewHeight != 0) {
				yScale = bitmapHeight / viewHeight;
			}
			scale = Math.max(xScale, yScale);
			if (bitmapWidth < viewWidth) {
				scale = scale / xScale;
			}
		}
		return scale;
	}

}
