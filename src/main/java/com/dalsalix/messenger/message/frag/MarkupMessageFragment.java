/*
 * Renders markup text messages, reusing PlainTextMessageFragment's view creation while replacing
 * its binding and long-press menu. The text is unescaped, run through TextFormatter's filters and
 * shown in a LinkTextView with clickable links. A long press offers copy at index 0 and share at
 * index 1.
 */
package com.dalsalix.messenger.message.frag;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.dalsalix.messenger.message.MessageListFragment;
import com.dalsalix.messenger.utils.EscapeUtils;
import com.dalsalix.messenger.widget.LinkTextView;

import unnamed.ChatMessage;
import unnamed.MessageOperationDialog;
import com.dalsalix.linyi.R;
import unnamed.TextFormatter;

public class MarkupMessageFragment extends PlainTextMessageFragment {
	@Override
	public void bindView(View view, ChatMessage message, int type) {
		// bindCommonViews is called directly, so the parent class's own bindView logic does not
		// run for markup messages.
		super.bindCommonViews(view, message, type);
		LinkTextView tvContent = (LinkTextView) view
				.findViewById(R.id.content);
		// Unescaping happens before the filters, and the same unescaped text is what the copy
		// action puts on the clipboard.
		String text = EscapeUtils.unescape(message.getTxtBody().getText());
		TextFormatter formatter = new TextFormatter(getActivity());
		tvContent.setText(formatter.applyFilters(text));
		// The movement method makes link spans produced by the formatter respond to taps.
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());
		tvContent.setTag(R.id.packet, message);
		tvContent.setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View view) {
		super.onLongClick(view);
		if (view.getId() == R.id.content) {
			Fragment fragment = getFragmentManager().findFragmentById(
					R.id.list);
			if (fragment instanceof MessageListFragment) {
				final ChatMessage message = (ChatMessage) view
						.getTag(R.id.packet);
				// Menu indices follow the resource array order: 0 copies and 1 shares, and any
				// other index is ignored.
				String[] items = getActivity().getResources().getStringArray(
						R.array.message_text_items);
				MessageOperationDialog dialog = new MessageOperationDialog(
						getActivity(), R.style.msgDialog);
				dialog.setItemsAndListener(items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									ClipboardManager copy = (ClipboardManager) getActivity()
											.getSystemService(
													Context.CLIPBOARD_SERVICE);
									copy.setText(EscapeUtils.unescape(message.getTxtBody().getText()));
									break;
								case 1:
									shareMessage(message);
									break;
								default:
									break;
								}
							}
						});
				dialog.show();
			}
		}
		// The long press is always reported as consumed.
		return true;
	}

	@Override
	public String getMessageType() {
		return "text/markup";
	}
}
