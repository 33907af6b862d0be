package com.dalsalix.messenger.imagepicker;

import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalix.messenger.ui.BaseFrag;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.DensityUtils;
import unnamed.SilentCursorLoader;

/**
 * Lists the picture folders (MediaStore buckets), each with its newest picture and its count.
 * Tapping one opens its grid through ImagePickActivity.showImageGrid.
 */
public class ImageBucketFragment extends BaseFrag implements
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

	private ListView listView;
	private BucketAdapter adapter;

	static class Bucket {
		String id;
		String name;
		Uri cover;
		int count;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		adapter = new BucketAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle("相册");
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] projection = new String[] { BaseColumns._ID,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA };
		// Newest first, so the first picture met in a bucket is its cover.
		return new SilentCursorLoader(getActivity(),
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				"_data>'/0'", null, BaseColumns._ID + " DESC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		LinkedHashMap<String, Bucket> buckets = new LinkedHashMap<String, Bucket>();
		// Rows whose file is gone are skipped, as the grid and the preview skip them.
		for (cursor.moveToPosition(-1); cursor.moveToNext();) {
			File imageFile = new File(cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.DATA)));
			if (!imageFile.exists()) {
				continue;
			}
			String bucketId = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
			Bucket bucket = buckets.get(bucketId);
			if (bucket == null) {
				bucket = new Bucket();
				bucket.id = bucketId;
				bucket.name = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				bucket.cover = Uri.fromFile(imageFile);
				buckets.put(bucketId, bucket);
			}
			bucket.count++;
		}
		adapter.setBuckets(new ArrayList<Bucket>(buckets.values()));
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bucket bucket = (Bucket) adapter.getItem(position);
		Bundle args = new Bundle();
		args.putString("bucketId", bucket.id);
		args.putString("bucketName", bucket.name);
		((ImagePickActivity) getActivity()).showImageGrid(args);
	}

	static class BucketAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<Bucket> buckets = new ArrayList<Bucket>();

		BucketAdapter(Context context) {
			this.context = context;
		}

		void setBuckets(ArrayList<Bucket> buckets) {
			this.buckets = buckets;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return buckets.size();
		}

		@Override
		public Object getItem(int position) {
			return buckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int size = DensityUtils.dp2px(context, 64);
			int padding = DensityUtils.dp2px(context, 8);
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(padding, padding, padding, padding);
				ImageView cover = new ImageView(context);
				cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
				row.addView(cover, new LinearLayout.LayoutParams(size, size));
				TextView name = new TextView(context);
				name.setPadding(padding * 2, 0, 0, 0);
				name.setTextSize(16);
				row.addView(name, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			Bucket bucket = buckets.get(position);
			ImageView cover = (ImageView) row.getChildAt(0);
			// A reused row cancels the load started for its former bucket.
			if (cover.getTag() instanceof AsyncTask) {
				((AsyncTask) cover.getTag()).cancel(false);
			}
			cover.setImageDrawable(null);
			cover.setTag(ImageLoader.getInstance().display(cover, bucket.cover, size, size));
			((TextView) row.getChildAt(1)).setText(bucket.name + "(" + bucket.count + ")");
			return row;
		}
	}
}
