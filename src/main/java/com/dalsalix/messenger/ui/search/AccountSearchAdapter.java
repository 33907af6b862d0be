/*
 * Feeds a ListView with account search results held in the public results list, which the search
 * screen replaces before calling notifyDataSetChanged. Each row reuses a holder cached in the view
 * tag, shows the peer for the item's JID, and styles its button by friendState: 1 gives a grey,
 * inert label, and any other value gives a tappable button that opens the friend-request editor. A
 * row whose JID equals the signed-in user's JID hides the button and opens the user's own profile
 * on tap; other rows open the read-only profile screen.
 */
package com.dalsalix.messenger.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalsalix.messenger.ui.ProfileAct;
import com.dalsalix.messenger.ui.group.EditTextContextAct;
import com.dalsalix.messenger.widget.PeerInfoLayout;

import java.util.ArrayList;
import java.util.List;

import com.dalsalix.linyi.R;
import unnamed.AppSession;
import unnamed.ContactItem;
import unnamed.QrCodeLauncher;

public class AccountSearchAdapter extends BaseAdapter {
	private Activity activity;
	private final LayoutInflater inflater;
	/**
	 * Assigned directly by the search screen; a null list gives zero rows from getCount.
	 */
	public List<ContactItem> results = new ArrayList<ContactItem>();

	public AccountSearchAdapter(Activity activity) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return results != null ? results.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the two child views found once per inflated row, so recycled rows skip findViewById.
	 */
	private static final class ViewHolder {
		PeerInfoLayout peerInfo;
		TextView addButton;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_searchlist, null);
			holder.peerInfo = (PeerInfoLayout)view.findViewById(R.id.peerinfolayout);
			holder.addButton = (TextView)view.findViewById(R.id.isearch_addfriend);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		final ContactItem item = (ContactItem) getItem(position);
		holder.peerInfo.setBareJID(item.jid,false);
		if(item.friendState == 1){//0==not  1 == true(颜色的转换)
			holder.addButton.setTextColor(activity.getResources().getColor(R.color.color_9194A6));
			holder.addButton.setBackgroundResource(R.color.transparent);
			holder.addButton.setText("已添加");
			// Rows are recycled, so the listener must be cleared here; a view that last showed a
			// non-friend would otherwise keep its friend-request click handler.
			holder.addButton.setOnClickListener(null);
		}else{
			holder.addButton.setTextColor(activity.getResources().getColor(R.color.color_white));
			holder.addButton.setBackgroundResource(R.drawable.btn_submit_radius_selectors);
			holder.addButton.setText("添加");
			holder.addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EditTextContextAct.startForFriendRequest(activity, item.jid);
				}
			});
		}

		// This runs after the friend-state styling, so the visibility set here wins. The row click
		// listener is replaced on every bind for the same recycling reason.
		if(AppSession.session.currentUser.userBuilder
				.getJid().equals(item.jid)){
			holder.addButton.setVisibility(View.GONE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					QrCodeLauncher.getInstance().openMyProfile(activity);
				}
			});
		}else {
			holder.addButton.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openProfile(item.jid);
				}
			});
		}
		return view;
	}
	
	/**
	 * Opens the profile for the given JID with canOperate false, the same extras
	 * RosterSearchAdapter sends for single contacts.
	 */
	private void openProfile(String id) {
		Intent intent = new Intent(activity, ProfileAct.class);
		intent.putExtra("self_jid", id);
		intent.putExtra("canOperate", false);
		activity.startActivity(intent);
	}

}
