/*
 * Shows the pictures of one MediaStore bucket in a three-column grid, keeps a checked selection
 * with a limit, and hands the final choice to ImagePickActivity through finishWithResult. The
 * loader's cursor becomes the list of file Uris in onLoadFinished, and GridAdapter draws each cell
 * from that list and from the shared selectedUris. A cell tap or the Preview button starts
 * ImagePreviewActivity for result, and its answer either finishes the picker or replaces the
 * selection. The selection, bucket and limit are written in onSaveInstanceState and read back in
 * onCreate. The static flag ImagePickActivity.chooseQrcodeImage hides the check boxes and the
 * bottom bar.
 */
package com.dalsalix.messenger.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.BaseFrag;
import com.dalsalix.messenger.utils.ToastAlone;

import java.io.File;
import java.util.ArrayList;

import unnamed.DensityUtils;
import unnamed.SilentCursorLoader;

/**
 * The pictures of one bucket (argument "bucketId"), newest first. A tap opens the preview at that
 * picture; the check box selects up to "choose_photo_num" pictures (0 means 9). When the picker
 * was opened for a QR code image, a tap returns that one picture at once, its Uri in
 * EXTRA_STREAM.
 */
public class ImageGridFragment extends BaseFrag implements
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Request code for both preview launches; onActivityResult ignores results that carry any
	 * other code.
	 */
	private static final int REQUEST_PREVIEW = 1;

	private String bucketId;
	private String bucketName;
	/**
	 * Read from the arguments or the saved state, and passed on unchanged to the preview so it
	 * applies the same limit.
	 */
	private int choosePhotoNum;
	/**
	 * File Uris of the bucket's existing pictures in query order (_ID descending), so index n is
	 * grid position n; onLoadFinished replaces the whole list, and it is empty until the first
	 * load.
	 */
	private ArrayList<Uri> uris = new ArrayList<Uri>();
	/**
	 * Selection in the order it was made; the first entry becomes the result's data Uri. Cells,
	 * buttons and both preview launches read it; saved state or a preview result can replace it.
	 */
	private ArrayList<Uri> selectedUris = new ArrayList<Uri>();

	private GridView gridView;
	private Button previewButton;
	private Button sendButton;
	private GridAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the arguments, so a recreated fragment keeps the choices made
		// since it opened; onSaveInstanceState writes the same four keys.
		Bundle args = (savedInstanceState == null) ? getArguments() : savedInstanceState;
		bucketId = args.getString("bucketId");
		bucketName = args.getString("bucketName");
		choosePhotoNum = args.getInt("choose_photo_num", 0);
		// When the key is absent the empty list from the field initializer stays.
		ArrayList<Uri> selected = args.getParcelableArrayList("selectUris");
		if (selected != null) {
			selectedUris = selected;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context context = getActivity();
		// A 2dp gap between grid cells, converted to pixels for this screen.
		int spacing = DensityUtils.dp2px(context, 2);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		gridView = new GridView(context);
		gridView.setNumColumns(3);
		gridView.setHorizontalSpacing(spacing);
		gridView.setVerticalSpacing(spacing);
		adapter = new GridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// Height 0 with weight 1 lets the grid take all the height the bottom bar leaves over.
		root.addView(gridView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		previewButton = new Button(context);
		previewButton.setText("预览");
		previewButton.setOnClickListener(this);
		sendButton = new Button(context);
		sendButton.setOnClickListener(this);
		// Equal weights split the bar between the two buttons.
		bar.addView(previewButton, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(sendButton, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		// Picking a QR code image takes one tap, so there is nothing to preview or send.
		if (ImagePickActivity.chooseQrcodeImage) {
			bar.setVisibility(View.GONE);
		}
		root.addView(bar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Must run after both buttons exist, since it sets their text and enabled state; with an
		// empty selection both start disabled.
		updateButtons();
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loader id 0 is the only loader; initLoader reuses a running loader after a configuration
		// change and delivers its last cursor to onLoadFinished.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// bucketName may be missing from the arguments, and then the activity title is left
		// unchanged.
		if (bucketName != null) {
			getActivity().setTitle(bucketName);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("bucketId", bucketId);
		outState.putString("bucketName", bucketName);
		outState.putInt("choose_photo_num", choosePhotoNum);
		outState.putParcelableArrayList("selectUris", selectedUris);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Only the id and the file path are read, and the path becomes the Uri. The _data>'/0'
		// test is a string comparison that keeps only rows whose path sorts after "/0".
		String[] projection = new String[] { BaseColumns._ID, MediaStore.Images.Media.DATA };
		// The same query and order as ImagePreviewFragment, so a grid position is a preview page.
		return new SilentCursorLoader(getActivity(),
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				"bucket_id=? AND _data>'/0'", new String[] { bucketId },
				BaseColumns._ID + " DESC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The cursor count is only a capacity hint; the list can end shorter because rows without
		// a file are dropped.
		ArrayList<Uri> list = new ArrayList<Uri>(cursor.getCount());
		// moveToPosition(-1) rewinds first, so a cursor the loader delivers again is read from row
		// 0.
		for (cursor.moveToPosition(-1); cursor.moveToNext();) {
			File imageFile = new File(cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.DATA)));
			// MediaStore can list files that are gone from the disk; only existing files get a
			// Uri.
			if (imageFile.exists()) {
				list.add(Uri.fromFile(imageFile));
			}
		}
		// A new list is swapped in rather than filled in place, then the adapter redraws from it.
		uris = list;
		adapter.notifyDataSetChanged();
	}

	/**
	 * uris holds Uris and no reference to the cursor, so there is nothing to release here.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// QR mode returns the tapped picture as both data and a single EXTRA_STREAM Uri, not as a
		// list.
		if (ImagePickActivity.chooseQrcodeImage) {
			Intent result = new Intent();
			result.setDataAndType(uris.get(position), "image/*");
			result.putExtra(Intent.EXTRA_STREAM, uris.get(position));
			((ImagePickActivity) getActivity()).finishWithResult(result);
			return;
		}
		// The preview gets the bucket and the tapped position so it can page through the whole
		// bucket; the selection goes as a copy, and this list changes only when a result comes
		// back.
		Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
		intent.putExtra("bucketId", bucketId);
		intent.putParcelableArrayListExtra("selectUris", new ArrayList<Uri>(selectedUris));
		intent.putExtra("position", position);
		intent.putExtra("choose_photo_num", choosePhotoNum);
		startActivityForResult(intent, REQUEST_PREVIEW);
	}

	@Override
	public void onClick(View v) {
		if (v == previewButton) {
			// With nothing selected the button is already disabled by updateButtons; this returns
			// early anyway.
			if (selectedUris.size() == 0) {
				return;
			}
			// Without a bucket the preview pages through the selection only.
			Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
			intent.putParcelableArrayListExtra("selectUris", new ArrayList<Uri>(selectedUris));
			// Preview starts at the first selected picture.
			intent.putExtra("position", 0);
			intent.putExtra("choose_photo_num", choosePhotoNum);
			startActivityForResult(intent, REQUEST_PREVIEW);
		} else if (v == sendButton) {
			if (selectedUris.size() == 0) {
				return;
			}
			Intent result = new Intent();
			// The first selected Uri is the intent data, and the full list goes as an ArrayList in
			// EXTRA_STREAM; use_original_image is always false from this screen.
			result.setDataAndType(selectedUris.get(0), "image/*");
			result.putExtra("use_original_image", false);
			result.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedUris);
			((ImagePickActivity) getActivity()).finishWithResult(result);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A preview that ends without data, for example through a plain back press that sets no
		// result, leaves the selection as it was.
		if (requestCode != REQUEST_PREVIEW || data == null) {
			return;
		}
		// RESULT_OK data becomes the picker's result unchanged.
		if (resultCode == Activity.RESULT_OK) {
			((ImagePickActivity) getActivity()).finishWithResult(data);
		} else {
			// The preview hands back its selection when it is left without sending.
			ArrayList<Uri> selected = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			if (selected != null) {
				// Replaces the selection, then redraws the check boxes and the button text.
				selectedUris = selected;
				adapter.notifyDataSetChanged();
				updateButtons();
			}
		}
	}

	private int getLimit() {
		// For example choosePhotoNum 3 gives 3, and 0 gives the default 9.
		return (choosePhotoNum == 0) ? 9 : choosePhotoNum;
	}

	/**
	 * Called after the box has already flipped. Three cases: remove a selected Uri; refuse a new
	 * one at the limit by unchecking the box and showing the limit in a toast; otherwise add it.
	 * For example, with limit 9 and 9 selected, a tenth tap unchecks the box.
	 */
	private void toggle(Uri uri, CheckBox box) {
		if (selectedUris.contains(uri)) {
			selectedUris.remove(uri);
		} else if (selectedUris.size() >= getLimit()) {
			box.setChecked(false);
			ToastAlone.showToast(getActivity(), getString(R.string.image_pick_count_prompt, getLimit()));
			return;
		} else {
			selectedUris.add(uri);
		}
		// Sets the box from the list after an add or remove, so the two cannot disagree.
		box.setChecked(selectedUris.contains(uri));
		updateButtons();
	}

	private void updateButtons() {
		int count = selectedUris.size();
		if (count == 0) {
			sendButton.setText(R.string.image_send);
		} else {
			// For example 2 selected with limit 9 gives the send text followed by "(2/9)".
			sendButton.setText(getString(R.string.image_send) + "(" + count + "/" + getLimit() + ")");
		}
		sendButton.setEnabled(count > 0);
		previewButton.setEnabled(count > 0);
	}

	/**
	 * Adapter over the fragment's uris and selectedUris; the item id is just the position.
	 */
	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return uris.size();
		}

		@Override
		public Object getItem(int position) {
			return uris.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			// Cell side is a third of the grid width, e.g. 1080px gives 360px; before the grid is
			// measured its width is 0, so 100dp is used instead.
			int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : DensityUtils.dp2px(context, 100);
			// A recycled view is a cell built below, with the ImageView as child 0 and the
			// CheckBox as child 1; the getChildAt calls further down rely on that order.
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				cell = new FrameLayout(context);
				ImageView image = new ImageView(context);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(image, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				CheckBox box = new CheckBox(context);
				// The box is hidden only when a cell is created; in QR mode no cell is ever made
				// with a visible box.
				if (ImagePickActivity.chooseQrcodeImage) {
					box.setVisibility(View.GONE);
				}
				cell.addView(box, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			}
			// Height is set on every bind because size changes once the grid has a width.
			cell.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, size));
			final Uri uri = uris.get(position);
			ImageView image = (ImageView) cell.getChildAt(0);
			// A reused cell cancels the load started for its former picture.
			if (image.getTag() instanceof AsyncTask) {
				((AsyncTask) image.getTag()).cancel(false);
			}
			// Cleared so a reused cell does not show its former picture while the new one loads.
			image.setImageDrawable(null);
			// Whatever display returns is kept as the tag; the check above cancels it on the next
			// reuse when it is an AsyncTask.
			image.setTag(ImageLoader.getInstance().display(image, uri, size, size));
			final CheckBox box = (CheckBox) cell.getChildAt(1);
			// Set on every bind because a recycled cell still shows the state of its former
			// picture.
			box.setChecked(selectedUris.contains(uri));
			// A new listener on each bind captures this position's Uri and replaces the one bound
			// for the former picture.
			box.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(uri, box);
				}
			});
			return cell;
		}
	}
}
