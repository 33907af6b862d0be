/*
 * Text view that turns taps on clickable spans into link handling, with its own long-press
 * detection. A DOWN on a span presses the view, selects the span and posts a long-press check. The
 * matching UP cancels that check. Unless the long press already fired, it opens http/https links
 * through ShareHelper and the optional listener, or calls the span's own onClick for anything
 * else. Links on the chat host first get an xsid and a from parameter appended. Touches away from
 * spans fall back to normal TextView handling.
 */
package com.dalsalix.messenger.widget;

import android.content.Context;
import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.Locale;

import unnamed.AppSession;
import unnamed.ShareHelper;

public class LinkTextView extends TextView {
	private OnLinkClickListener onLinkClickListener = null;
	
	public LinkTextView(Context context) {
		super(context);
	}

	public LinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CharSequence text = this.getText();
		if (text instanceof Spannable) {
			Spannable buffer = (Spannable) text;
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Map the touch point into layout coordinates by removing padding and adding the
				// scroll offset, so the line and character offset below match the text under the
				// finger even after the view has scrolled.
				x -= getTotalPaddingLeft();
				y -= getTotalPaddingTop();
				x += getScrollX();
				y += getScrollY();
				Layout layout = getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				// A zero-length range at the touched offset returns any clickable span covering
				// that character; only the first match is used.
				final ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
				if (link.length != 0) {
					if(action == MotionEvent.ACTION_UP){
						final LinkTextView widget = this;
						setPressed(false);
						// On up, the link is handled directly on the thread that delivered the
						// touch.
						Runnable clickUrl = new Runnable() {
							@Override
							public void run() {
								// Skip the click when the posted long-press check already ran
								// performLongClick successfully during this press.
								if (!hasPerformedLongPress) {
									//移除定时任务，否则稍后还会执行长按事件
									removeLongPressCallback();
									String url = null;
									if(link[0] instanceof URLSpan){
										url = ((URLSpan)link[0]).getURL();
									}

									if(!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))){
										//如果为正常的http/https地址，打开链接并执行回调
										if(url.indexOf("chat.example") >= 0){
											// Worked example: a chat-host link ending in .html
											// becomes page.html?xsid=<value>; it now contains '?',
											// so &from=android is added.
											url = appendXsidUrl(url);
											// 增加from参数
											if(url.indexOf("?") != -1){
												url += "&from=android";
											} else {
												if(url.equals("http://www.chat.example/") || url.equals("https://www.chat.example/")) {
													// 首页直接增加'?'
													url += "?from=android";
												} else {
													// 否则增加path
													url += "/?from=android";
												}
											}
										}

										// The rewritten URL goes to the share helper, and the
										// listener then receives the same value.
										ShareHelper.getInstance().share(LinkTextView.this.getContext(), url, null, "");

										if(onLinkClickListener != null){
											onLinkClickListener.onLinkClick(url);
										}
									}else{
										try {
											link[0].onClick(widget);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						};
						clickUrl.run();
					}else if(action == MotionEvent.ACTION_DOWN){
						// Reset for each press so an earlier long press does not suppress this
						// tap's click.
						hasPerformedLongPress = false;
						setPressed(true);
						checkForLongClick();
						Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
					}
					// Consuming both DOWN and UP on a span keeps the default TextView handling
					// from also acting on the touch.
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Adds the current user's xsid only when the host is the chat host or a subdomain and the URL
	 * does not end in the bare domain. Paths ending in a page extension, or in the domain with a
	 * slash, get ?xsid= directly. Other URLs get it with & or ? depending on whether a query
	 * exists, unless that exact xsid pair is already present. Needs a current user in AppSession.
	 */
	private String appendXsidUrl(String url) {
		String xsid = AppSession.session.currentUser.userBuilder.getXsid();
		if(isChatHost(url) && !url.endsWith("chat.example")) {
			if(url.endsWith(".do") || url.endsWith(".htm") || url.endsWith(".html") || url.endsWith(".jsp")
					|| url.endsWith(".php") || url.endsWith(".action") || url.endsWith("chat.example/")) {
				url = url + "?xsid=" + xsid;
			} else if(!url.contains("xsid=" + xsid)) {
				url  = url + (url.contains("?") ? "&" : "?") + "xsid=" + xsid;
			}
		}
		return url;
	}

	/**
	 * The parsed host must be non-null and, after lowercasing, contain only letters, digits, dots
	 * and hyphens. It must also equal the domain or end with a dot followed by it, so a host that
	 * merely ends in the same letters without the dot is rejected.
	 */
	public static boolean isChatHost(String url) {
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		if (!host.matches("[a-z0-9.-]+")) {
			return false;
		}
		return host.equals("chat.example") || host.endsWith(".chat.example");
	}

	/**
	 * Created once and reused, so removeCallbacks finds the same instance that was posted.
	 */
	private CheckForLongPress pendingCheckForLongPress;
	private boolean hasPerformedLongPress;

	private void checkForLongClick() {
		if (pendingCheckForLongPress == null) {
			pendingCheckForLongPress = new CheckForLongPress();
		}
		postDelayed(pendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
	}

	private void removeLongPressCallback() {
		if (pendingCheckForLongPress != null){
			removeCallbacks(pendingCheckForLongPress);
		}
	}

	class CheckForLongPress implements Runnable {
		@Override
		public void run() {
			// Fires only if the view is still pressed at timeout and a long-click listener
			// consumed the event; the flag then tells the UP handler to skip the link.
			if (isPressed() && performLongClick()){
				hasPerformedLongPress = true;
			}
		}
	}

	public interface OnLinkClickListener {
		public void onLinkClick(String url);
	}

	public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
		this.onLinkClickListener = onLinkClickListener;
	}
}
