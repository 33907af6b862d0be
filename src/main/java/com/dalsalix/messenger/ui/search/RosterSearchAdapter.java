/*
 * Renders contact and group search results in one list, with optional "more_user" and "more_group"
 * placeholder rows. Section labels assume non-group items come before groups, which is the order
 * SearchForAllAct builds when it shortens the list. Each bind reuses a PeerViewHolder from the
 * view tag. A placeholder shows a name and an arrow instead of an avatar. Taps go through
 * openTarget, which opens a "more" search carrying the keyword, returns the JID as a picker
 * result, or opens a chat or profile.
 */
package com.dalsalix.messenger.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.messenger.ui.ProfileAct;
import com.dalsalix.messenger.ui.conversation.IMEConversationMUDetailController;
import com.dalsalix.messenger.ui.group.PeerViewHolder;
import com.dalsalix.messenger.widget.PeerInfoLayout;

import java.util.ArrayList;
import java.util.List;

import com.dalsalix.linyi.R;
import unnamed.CompanionListPresenter;
import unnamed.ContactItem;

public class RosterSearchAdapter extends BaseAdapter {
	private Context context;
	/**
	 * One of SearchForAllAct's modes; it is passed on to "more" searches and decides whether a tap
	 * returns a result.
	 */
	private int searchMode;
	/**
	 * The type this list was opened with; TYPE_ONE or TYPE_TWO marks a "more" page, which changes
	 * the header wording.
	 */
	private int listMode = CompanionListPresenter.TYPE_NONE;
	/**
	 * The trimmed query, set by SearchForAllAct after each result, so a "more" search opens with
	 * the same text.
	 */
	private String keyword = null;
	public List<ContactItem> items = new ArrayList<ContactItem>();
	private final LayoutInflater inflater;

	public RosterSearchAdapter(Context context, int mode, int type) {
		this.context = context;
		this.searchMode = mode;
		listMode = type;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		final PeerViewHolder holder;
		if (convertView == null) {
			holder = new PeerViewHolder();
			view = inflater.inflate(R.layout.item_simple_peerinfo, null);
			holder.catalog = (TextView) view.findViewById(R.id.catalog);
			holder.catalogSub = (TextView) view.findViewById(R.id.catalog_sub);
			holder.peerInfo = (PeerInfoLayout) view.findViewById(R.id.peerinfolayout);
			holder.lineSub = view.findViewById(R.id.view_line_sub);
			holder.lineSubMatch = view.findViewById(R.id.view_line_sub_match);
			holder.arrow = (ImageView) view.findViewById(R.id.arrow);
			view.setTag(holder);
		} else {
			holder = (PeerViewHolder) convertView.getTag();
			view = convertView;
		}

		final ContactItem item = (ContactItem) getItem(position);
		final String jid = item.jid;
		final boolean isGroupChat = item.isGroup;
		// Only header rows show the sub-label, worded "more" on the matching "more" page; all
		// other rows hide both labels so recycled views lose stale headers.
		if (isSectionHeader(position)) {
			holder.catalogSub.setVisibility(View.VISIBLE);
			holder.catalog.setVisibility(View.GONE);
			if (item.isGroup) {
				if(listMode == CompanionListPresenter.TYPE_TWO){
					holder.catalogSub.setText("更多群聊");
				}else{
					// In the normal list, a group header below row 0 also shows the catalog view,
					// separating groups from the contacts above.
					if(position != 0){
						holder.catalog.setVisibility(View.VISIBLE);
					}
					holder.catalogSub.setText("群聊");
				}
			} else {
				if(listMode == CompanionListPresenter.TYPE_ONE){
					holder.catalogSub.setText("更多联系人");
				}else{
					holder.catalogSub.setText("联系人");
				}

			}
		} else {
			holder.catalogSub.setVisibility(View.GONE);
			holder.catalog.setVisibility(View.GONE);
		}
		// Placeholder JIDs built by SearchForAllAct.onSearchResult carry no peer data, so only
		// their name text is set.
		if (jid.equals("more_group") || jid.equals("more_user")) {
			holder.peerInfo.getName().setText(item.name);
			holder.peerInfo.getAvatar().setVisibility(View.GONE);
			holder.lineSubMatch.setVisibility(View.VISIBLE);
			holder.arrow.setVisibility(View.VISIBLE);
		} else {
			holder.lineSubMatch.setVisibility(View.GONE);
			holder.peerInfo.getAvatar().setVisibility(View.VISIBLE);
			holder.peerInfo.setBareJID(jid, isGroupChat);
			holder.arrow.setVisibility(View.GONE);

		}

		// jid and isGroupChat are captured per bind, so a recycled view's new listener always
		// matches its current item.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTarget(jid, isGroupChat);
			}
		});

		return view;
	}

	/**
	 * True for row 0 and for a group right after a non-group, e.g. items [user, user, group] give
	 * headers at 0 and 2. Short-circuiting means i-1 is only read when i is above 0.
	 */
	public boolean isSectionHeader(int i) {
		return i == 0
				|| (this.items.get(i).isGroup == true && this.items
				.get(i - 1).isGroup == false);
	}
	
	public void setKeyword(String keyword){
		this.keyword = keyword;
	}

	/**
	 * A placeholder starts a nested search in the same mode with TYPE_ONE for users or TYPE_TWO
	 * for groups, and the current keyword.
	 */
	private void openTarget(String jid, boolean isGroupChat) {
		if(jid.equals("more_user")){
			SearchForAllAct.startSearchWithKey((Activity)context, searchMode,
					CompanionListPresenter.TYPE_ONE, keyword);
		}else if(jid.equals("more_group")){
			SearchForAllAct.startSearchWithKey((Activity)context, searchMode
					, CompanionListPresenter.TYPE_TWO, keyword);
		}
		else if(searchMode == SearchForAllAct.LIST_USERONLY ||
				searchMode == SearchForAllAct.LIST_GROUPONLY){
			Intent it4result = new Intent();
			it4result.putExtra("jid", jid);
			((Activity)context).setResult(Activity.RESULT_OK, it4result);
			((Activity)context).finish();
		} else {
			// A group opens the group chat detail screen and closes the search; a contact opens a
			// read-only profile and leaves the search open.
			if(isGroupChat){
				context.startActivity(new Intent(context, IMEConversationMUDetailController.class)
				.putExtra("toJid", jid));
				((Activity)context).finish();
			}else{
				Intent intent = new Intent(context, ProfileAct.class);
				intent.putExtra("self_jid", jid);
				intent.putExtra("canOperate", false);
				context.startActivity(intent);
			}

		}
	}
}
