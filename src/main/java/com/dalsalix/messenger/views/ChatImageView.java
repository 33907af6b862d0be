/*
 * A message's picture arrives through setImageUrl or setVideoImageUrl, which record the message in
 * the message field before loading starts. Each result, from ImageLoader through
 * MessageLoadCallback or from the video thumbnail thread, is applied on the main thread. It is
 * applied only if that field still holds the same message object, so a recycled view drops late
 * results. The setImageSize overloads set the view's layout size, either scaled to the picture or
 * as given.
 */
package com.dalsalix.messenger.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.linyi.R;

import java.io.File;

import unnamed.ChatMessage;
import unnamed.ImageLoader;
import unnamed.LoadCallback;

/**
 * The picture of a picture, video or location message. It sizes itself to the picture, shows the
 * loading indicator while the image loads, and ignores a result that arrives after the view was
 * bound to another message.
 */
public class ChatImageView extends ImageView {
    private int maxSize;
    private int minSize;
    /**
     * The message of the latest load request; callbacks compare against it by reference.
     */
    private ChatMessage message;
    /**
     * Only stored and returned for callers; nothing in this class reads it.
     */
    private int messagePosition;

    public ChatImageView(Context context) {
        this(context, null);
    }

    public ChatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At density 2, maxSize is 280 and minSize 120 pixels; the + 0.5f rounds to the nearest
        // pixel.
        float density = getResources().getDisplayMetrics().density;
        maxSize = (int) (140 * density + 0.5f);
        minSize = (int) (60 * density + 0.5f);
    }

    /**
     * Scales width x height, keeping its shape, so the longer side is maxSize (140dp) and neither
     * side is under minSize (60dp).
     */
    public void setImageSize(int width, int height) {
        // Zero or negative sizes leave the layout as it is.
        if (width <= 0 || height <= 0) {
            return;
        }
        int viewWidth;
        int viewHeight;
        if (width >= height) {
            viewWidth = maxSize;
            // Integer division, worked at density 2: 800x400 gives 280x140. For 1000x100 the
            // height works out to 28 and is raised to 120, so the result is 280x120 and the shape
            // changes.
            viewHeight = Math.max(minSize, height * maxSize / width);
        } else {
            viewHeight = maxSize;
            viewWidth = Math.max(minSize, width * maxSize / height);
        }
        applySize(viewWidth, viewHeight);
    }

    /**
     * Uses the given pixel size as it is, and gives the description below the same width.
     */
    public void setImageSize(TextView description, int width, int height) {
        applySize(width, height);
        if (description != null && description.getLayoutParams() != null) {
            description.getLayoutParams().width = width;
            description.requestLayout();
        }
    }

    private void applySize(int width, int height) {
        // A view not yet given layout params gets a plain ViewGroup.LayoutParams; setLayoutParams
        // then asks for a new layout.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
    }

    public void setMessagePosition(int position) {
        this.messagePosition = position;
    }

    public int getMessagePosition() {
        return messagePosition;
    }

    /**
     * Loads the picture at url (a web address or a local file path) for message.
     */
    public void setImageUrl(String url, ChatMessage message, ImageView loadingView) {
        // Set before the load starts, so callbacks of an earlier request for this view see a
        // different message and do nothing.
        this.message = message;
        showLoading(loadingView);
        ImageLoader.getInstance().displayWithCallback(this, toLoadableUrl(url), new MessageLoadCallback(message, loadingView));
    }

    /**
     * A web address is loaded as a picture (the frame url of the video); a local video file gets
     * its thumbnail made on a background thread.
     */
    public void setVideoImageUrl(final String url, final ChatMessage message, final ImageView loadingView) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            // A null url is passed on as an empty string.
            setImageUrl(url == null ? "" : url, message, loadingView);
            return;
        }
        // Same order as setImageUrl: bind the message first, then show the indicator.
        this.message = message;
        showLoading(loadingView);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Made off the main thread; a null result, when the file gives no thumbnail, shows
                // the loading picture instead.
                final Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result for a message the view no longer shows is dropped, leaving the
                        // indicator to the newer request.
                        if (ChatImageView.this.message != message) {
                            return;
                        }
                        hideLoading(loadingView);
                        if (thumbnail != null) {
                            setImageBitmap(thumbnail);
                        } else {
                            setImageResource(R.drawable.bg_message_picture_loading);
                        }
                    }
                });
            }
        }).start();
    }

    private static String toLoadableUrl(String url) {
        if (url != null && url.startsWith("/")) {
            return Uri.fromFile(new File(url)).toString();
        }
        return url == null ? "" : url;
    }

    private static void showLoading(ImageView loadingView) {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        Drawable drawable = loadingView.getDrawable();
        // Only an animated indicator needs starting; any other drawable is just made visible.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    private static void hideLoading(ImageView loadingView) {
        if (loadingView == null) {
            return;
        }
        Drawable drawable = loadingView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Holds the message this request was made for, to compare with the view's current one when a
     * result arrives.
     */
    private class MessageLoadCallback implements LoadCallback {
        private ChatMessage boundMessage;
        private ImageView loadingView;

        MessageLoadCallback(ChatMessage boundMessage, ImageView loadingView) {
            this.boundMessage = boundMessage;
            this.loadingView = loadingView;
        }

        @Override
        public void onSuccess(Bitmap bitmap) {
            if (message != boundMessage) {
                return;
            }
            hideLoading(loadingView);
            setImageBitmap(bitmap);
        }

        @Override
        public void onPrepare(Drawable placeHolderDrawable) {
            // The placeholder is applied only for the current message and leaves the loading
            // indicator showing.
            if (message == boundMessage && placeHolderDrawable != null) {
                setImageDrawable(placeHolderDrawable);
            }
        }

        @Override
        public void onFailure(Drawable errorDrawable) {
            if (message != boundMessage) {
                return;
            }
            hideLoading(loadingView);
            // A null error drawable falls back to the loading picture.
            if (errorDrawable != null) {
                setImageDrawable(errorDrawable);
            } else {
                setImageResource(R.drawable.bg_message_picture_loading);
            }
        }
    }
}
