/*
 * Base class for message renderers that holds the row logic shared by every message type.
 * bindCommonViews binds the avatar and sender name and tags the avatar with the message and jid. A
 * tap on the avatar opens the profile, and a long press in a group chat inserts an @mention into
 * the input panel. peerInfoLayout is set during binding and read on long press, so it reflects the
 * most recently bound row.
 */
package com.dalsalix.messenger.message.frag;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.messenger.message.MessageRecord;
import com.dalsalix.messenger.message.MessageSender;
import com.dalsalix.messenger.message.sendpanel.InputPanelFragment;
import com.dalsalix.messenger.selectPerson.SelectPersonAct;
import com.dalsalix.messenger.ui.ProfileAct;
import com.dalsalix.messenger.widget.PeerInfoLayout;

import unnamed.AppSession;
import unnamed.ChatMessage;
import unnamed.ContactCache;
import unnamed.DbManager;
import unnamed.SortableItem2;
import com.dalsalix.linyi.R;
import unnamed.StringUtils;

public class MessageFragment extends Fragment implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * Shared by all rows this fragment binds; each bindCommonViews call overwrites it.
	 */
	private PeerInfoLayout peerInfoLayout;

	/**
	 * The id is narrowed to int, so values outside the int range wrap. Saving runs on a new
	 * thread, so the call returns at once and separate calls have no guaranteed order.
	 */
	public void persistMessage(long id, String content) {
		final MessageRecord record = new MessageRecord();
		record.content = content;
		record.id = (int) id;

		new Thread(new Runnable() {
			@Override
			public void run() {
				MessageSender.save(record);
			}
		}).start();
	}

	protected void bindCommonViews(final View view, final ChatMessage message,
			int type) {
		String jid = null;
		// The row view itself may be the PeerInfoLayout; otherwise it is looked up as a child, and
		// when absent nothing is bound.
		if (view instanceof PeerInfoLayout) {
			peerInfoLayout = (PeerInfoLayout) view;
		} else {
			peerInfoLayout = (PeerInfoLayout) view
					.findViewById(R.id.peerinfolayout);
		}

		if (peerInfoLayout != null) {
			// Type 1 rows show the packet's sender; every other type shows the current user and is
			// never treated as a group member.
			if (type == 1) {
				jid = message.packetBuilder.getSrcid();
				boolean isgroup = MessageSender.isGroupMessage(message);
				TextView tvGroupName = (TextView) view
						.findViewById(R.id.name_in_groupchat);
				if (isgroup && tvGroupName != null) {
					tvGroupName.setVisibility(View.VISIBLE);
					String xmppId = jid;
					// The group-card nickname is looked up by conversation and sender, and
					// replaces the shown name only when non-empty.
					SortableItem2 member = DbManager.groupMemberDao
							.getMember(message.conversationId, xmppId);
					String nickName = null;
					if (member != null
							&& !TextUtils.isEmpty(member.nickName)) {
						nickName = member.nickName;
					}
					if (!TextUtils.isEmpty(nickName)) {
						peerInfoLayout.setGroupChatName(nickName);
					}
				}

				peerInfoLayout.setBareJID(jid, isgroup);
			} else {
				jid = AppSession.session.currentUser.userBuilder.getJid();
				peerInfoLayout.setBareJID(jid, false);
			}

			ImageView imageView = (ImageView) view
					.findViewById(R.id.avatar);
			// Listeners and tags are set only for a non-empty jid: the keyless tag holds the jid,
			// and the packet tag holds the message.
			if (!TextUtils.isEmpty(jid)) {
				imageView.setOnClickListener(this);
				imageView.setOnLongClickListener(this);
				imageView.setTag(R.id.packet, message);
				imageView.setTag(jid);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.avatar) {
			String jid = (String) view.getTag();
			if (!TextUtils.isEmpty(jid) ) {
				Intent intent = new Intent(getActivity(), ProfileAct.class);
				intent.putExtra("self_jid", jid);
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if (view.getId() == R.id.avatar) {
			ChatMessage msg = (ChatMessage) view
					.getTag(R.id.packet);
			String xmppId = (String) view.getTag();
			boolean group = MessageSender.isGroupMessage(msg);
			// Mentions are offered only in group chats, and never for the current user's own
			// avatar.
			if (group
					&& !AppSession.session.currentUser.userBuilder.getJid().equals(
							xmppId)) {
				InputPanelFragment inputPanel = (InputPanelFragment) getActivity()
						.getSupportFragmentManager().findFragmentById(
								R.id.operation_panel);

				if (inputPanel != null && peerInfoLayout != null) {
					// The name is resolved in order from the layout, then the group-card nickname,
					// then the contact display name, and finally the jid's display string.
					String nickname = peerInfoLayout.getNickname(xmppId);
					if (TextUtils.isEmpty(nickname)) {
						nickname = "";

						// 群名片
						SortableItem2 member = DbManager.groupMemberDao
								.getMember(msg.conversationId, xmppId);
						if (member != null
								&& !TextUtils.isEmpty(member.nickName)) {
							nickname = member.nickName;
						}

						// 备注
						if (TextUtils.isEmpty(nickname)) {
							String remarkName = ContactCache.getInstance()
									.getDisplayName(xmppId);
							if (!TextUtils.isEmpty(remarkName)) {
								nickname = remarkName;
							}
						}

						// jid转换
						if (TextUtils.isEmpty(nickname)) {
							nickname = StringUtils.toDisplayString(xmppId);
						}
					}

					// Both forms end with a full-width space; the first adds the "@" prefix and
					// the second leaves it out.
					inputPanel.insertMention("@" + nickname + "　",
							nickname + "　", xmppId);
				}
			}
		}
		return true;
	}

	/**
	 * The message's retryCount is passed as "transferdbId", together with share type 3, to the
	 * person picker.
	 */
	protected void shareMessage(ChatMessage msg) {
		Intent intent = new Intent(getActivity(),
				SelectPersonAct.class);
		intent.putExtra("transferdbId", msg.retryCount);
		intent.putExtra("shareMsgType", 3);
		startActivity(intent);
	}
}
