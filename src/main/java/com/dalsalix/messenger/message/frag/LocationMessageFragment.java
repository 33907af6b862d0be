/*
 * Renders location messages as a static map image sized to the screen, with the city as its
 * caption. bindView computes the image size, fills the static-map URL template, loads it, and tags
 * the image view with the message. A tap opens LocationShowActivity at the point, and a long press
 * shows an operation menu whose only handled entry shares the message. Both handlers first run
 * MessageFragment's avatar handling, whose id check never matches the map image.
 */
package com.dalsalix.messenger.message.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalsalix.messenger.AppConstants;
import com.dalsalix.messenger.message.MessageListFragment;
import com.dalsalix.messenger.message.MessageRenderer;
import com.dalsalix.messenger.message.MessageSender;
import com.dalsalix.messenger.message.sendpanel.location.LocationShowActivity;
import com.dalsalix.messenger.views.ChatImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatMessage;
import unnamed.ImageOptions;
import unnamed.ImageOptions.DisplayOptionsBuilder;
import unnamed.ImageLoader;
import unnamed.MessageOperationDialog;
import com.dalsalix.linyi.R;
import unnamed.ViewVisibility;

public class LocationMessageFragment extends MessageFragment implements
		MessageRenderer {
	@Override
	public View createView(ChatMessage message, int type) {
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(getActivity());

		// Type 1 inflates the left layout and type 2 the right one; any other type returns null.
		if (type == 1) {
			view = inflater.inflate(R.layout.chat_message_location_left, null);
		} else if (type == 2) {
			view = inflater.inflate(R.layout.chat_message_location_right, null);
		}

		return view;
	}

	@Override
	public void bindView(View view, ChatMessage message, int type) {
		super.bindCommonViews(view, message, type);
		Point point = computeMapSize();
		String lat = String.valueOf(message.getLocationBody().getLat());
		String lon = String.valueOf(message.getLocationBody().getLngt());
		String width = String.valueOf(point.x);
		String height = String.valueOf(point.y);

		// Argument order must match the placeholders in the template: key, signature, then
		// longitude before latitude, then width and height, then the coordinates again.
		String url = String.format(AppConstants.staticMapUrl,
				"YOUR_MAP_API_KEY", AppConstants.appSignature, lon, lat, width,
				height, lon, lat);
		ChatImageView imageView = (ChatImageView) view
				.findViewById(R.id.image);
		TextView tv_description = (TextView) view
				.findViewById(R.id.chat_item_location_description);
		// Fixes the image view to the computed size, with the description view passed alongside.
		imageView.setImageSize(tv_description, point.x, point.y);

		DisplayOptionsBuilder displayOptionBuilder = new DisplayOptionsBuilder();
		ImageOptions options = displayOptionBuilder.setLoadingImage(
				MessageSender.isGroupMessage(message) ? R.drawable.bg_message_picture_loading
						: R.drawable.bg_message_picture_loading)
				.setErrorImage(MessageSender.isGroupMessage(message) ? R.drawable.bg_message_picture_loading
						: R.drawable.bg_message_picture_loading).build();

		tv_description.setText(message.getLocationBody().getCity());
		ImageLoader.getInstance().displayWithOptions(url, imageView, options);
		// The packet tag carries the message that onClick and onLongClick read back.
		imageView.setTag(R.id.position, message.retryCount);
		imageView.setTag(R.id.packet, message);
		imageView.setOnClickListener(this);
		imageView.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.image) {
			Fragment fragment = getFragmentManager().findFragmentById(R.id.list);
			if (fragment instanceof MessageListFragment) {
				ChatMessage packet = (ChatMessage) view
						.getTag(R.id.packet);
				Intent intent = new Intent(getActivity(),
						LocationShowActivity.class);
				// The intent passes latitude, longitude and point name, and uses the city as the
				// screen title.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("latitude", packet.getLocationBody().getLat()); 
				intent.putExtra("longitude", packet.getLocationBody().getLngt());
				intent.putExtra("pointName", packet.getLocationBody().getPoiname());
				intent.putExtra("titleName", packet.getLocationBody().getCity());
				startActivity(intent);
			}
		}
	}

	/**
	 * 根据屏幕比例、比例适配原则（最大边界小于屏幕，小边等比缩小，比例不变），图片大小适配
	 * @return
	 */
	private Point computeMapSize() {
		// The target box is 3/5 of the screen width by 1/5 of its height, so a 1080x1920 screen
		// gives 648x384. That fits within 1024x512, so the scale is 1 and the size stays 648x384.
		// If either dimension comes out zero, a fixed 1024x512 is returned.
		Point point = new Point();
		int viewWidth = ViewVisibility.getScreenWidth(getActivity()) * 3 / 5;
		int viewHeight = ViewVisibility.getScreenHeight(getActivity()) / 5;
		if (viewWidth == 0 || viewHeight == 0) {
			point.x = 1024;
			point.y = 512;
			return point;
		}

		int sW = STATIC_MAP_MAX_WIDTH;
		int sH = STATIC_MAP_MAX_HEITHT;
		float scale = computeScale(viewWidth, viewHeight, sW, sH);
		// A 1800x2800 screen gives 1080x560 and a scale of 560/512 = 1.09375, which yields
		// round(987.4) = 987 by 512.
		point.x = Math.round(viewWidth / scale);
		point.y = Math.round(viewHeight / scale);
		
		return point;
	}

	/**
	 * Returns 1 when the box fits within both limits; otherwise it returns the larger of height
	 * over max height and width over max width. At least one ratio then exceeds 1, so the result
	 * only ever shrinks the box and keeps its aspect ratio.
	 */
	private float computeScale(int viewWidth, int viewHeight, int sw, int sh) {
		float wScale = 1, hScale = 1;
		if (viewWidth > sw || viewHeight > sh) {
			wScale = (float) viewHeight / sh;
			hScale = (float) viewWidth / sw;
		}
		float scale = Math.max(wScale, hScale);
		return scale;
	}
	
	/**
	 * Upper bounds for the requested map image, in pixels.
	 */
	private final static int STATIC_MAP_MAX_WIDTH = 1024;
	private final static int STATIC_MAP_MAX_HEITHT = 512;

	@Override
	public boolean onLongClick(View view) {
		super.onLongClick(view);
		if (view.getId() == R.id.image) {
			Fragment fragment = getFragmentManager().findFragmentById(R.id.list);
			if (fragment instanceof MessageListFragment) {
				final ChatMessage msg = (ChatMessage) view
						.getTag(R.id.packet);

				int mBodyType = ((ChatMessage) view.getTag(R.id.packet)).packetBuilder.getBodytype();
				// The entry equal to the copy-message label is left out, so the first remaining
				// entry sits at index 0.
				String[] items = getActivity().getResources().getStringArray(
						R.array.message_text_items);
				List stringList = new ArrayList();

				for (int i = 0; i < items.length; ++i) {
					if (!items[i].equals("复制消息")) {
						stringList.add(items[i]);
					}
				}

				items = (String[]) stringList.toArray(new String[items.length - 1]);

				MessageOperationDialog dialog = new MessageOperationDialog(
						getActivity(), R.style.msgDialog);
				dialog.setItemsAndListener(items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only index 0 acts, by sharing the message; every other choice
								// just closes the dialog.
								switch (which) {
								case 0:
									shareMessage(msg);
									break;
								default:
									break;
								}
							}
						});
				dialog.show();
			}
		}
		// The long press is always reported as consumed, so no click follows it.
		return true;
	}

	@Override
	public String getMessageType() {
		return "text/location";
	}
}
