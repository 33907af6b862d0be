/*
 * Renders personal contact-card messages, opening the owner's profile on tap and an operations
 * dialog on long press. bindView reads the jid and name from the message's vcard body. Only a card
 * with a non-empty jid gets the message tag and both listeners. onClick and onLongClick read the
 * message back from that tag, so they only fire for cards that had a jid when bound.
 */
package com.dalsalix.messenger.message.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalsalix.messenger.message.MessageListFragment;
import com.dalsalix.messenger.message.MessageRenderer;
import com.dalsalix.messenger.ui.ProfileAct;
import com.dalsalix.messenger.widget.PersonalCardInfoLayout;

import java.util.ArrayList;
import java.util.List;

import com.dalsalix.linyi.R;
import unnamed.ChatMessage;
import unnamed.MessageOperationDialog;
import unnamed.StringUtils;

public class PersonalCardMessageFragment extends MessageFragment implements MessageRenderer {
    @Override
    public String getMessageType() {
        return "card/personal";
    }

    @Override
    public View createView(ChatMessage conversation, int renderType) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = null;
        // renderType 1 gives the left layout, 2 the right, and anything else null.
        if (renderType == 1) {
            contentView = inflater.inflate(R.layout.chat_message_personal_card_left, null);
        } else if (renderType == 2) {
            contentView = inflater.inflate(R.layout.chat_message_personal_card_right, null);
        }
        return contentView;
    }

    @Override
    public void bindView(View view, ChatMessage message, int renderType) {
        super.bindCommonViews(view, message, renderType);
        PersonalCardInfoLayout cardInfoLayout = (PersonalCardInfoLayout) view.findViewById(R.id.content);
        String jid = message.getVcardBody().getJid();
        if (!TextUtils.isEmpty(jid)) {
            cardInfoLayout.setJid(jid, false);
            cardInfoLayout.setTag(R.id.packet, message);
            cardInfoLayout.setOnClickListener(this);
            cardInfoLayout.setOnLongClickListener(this);
        } else {
            // Clearing the tag and listeners keeps a view bound earlier to another card from
            // holding on to that message or its actions.
            cardInfoLayout.setTag(R.id.packet, null);
            cardInfoLayout.setOnClickListener(null);
            cardInfoLayout.setOnLongClickListener(null);
        }
        String name = message.getVcardBody().getName();
        TextView txt_personalname = (TextView) view.findViewById(R.id.personal_card_message_name);
        txt_personalname.setText(name);
        TextView txt_personalaccount = (TextView) view.findViewById(R.id.personal_card_message_account);
        // The account text is derived from the jid even when the jid is empty.
        txt_personalaccount.setText(StringUtils.getAccountFromJid(jid));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.content) {
            if (getFragmentManager().findFragmentById(R.id.list) instanceof MessageListFragment) {
                ChatMessage packet = (ChatMessage) v.getTag(R.id.packet);
                if (packet != null) {
                    Intent profileIntent = new Intent(getActivity(), ProfileAct.class);
                    // The profile screen receives the card's jid, not the viewer's, under
                    // "self_jid".
                    profileIntent.putExtra("self_jid", packet.getVcardBody().getJid());
                    startActivity(profileIntent);
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        super.onLongClick(v);
        if (v.getId() == R.id.content) {
            if (getFragmentManager().findFragmentById(R.id.list) instanceof MessageListFragment) {
                final ChatMessage packet = (ChatMessage) v.getTag(R.id.packet);
                // The menu is the shared message-items array minus any entry equal to the literal
                // below.
                String[] resType = getActivity().getResources().getStringArray(R.array.message_text_items);
                List<String> newMsgItems = new ArrayList<String>();
                for (int i = 0; i < resType.length; i++) {
                    if(!resType[i].equals("复制消息"))
                        newMsgItems.add(resType[i]);
                }
               // The array is sized for exactly one removed entry. If none was removed, toArray
               // allocates a correctly sized array instead.
               final String[] newItems = newMsgItems.toArray(new String[resType.length-1]);
                MessageOperationDialog adialog = new MessageOperationDialog(getActivity(), R.style.msgDialog);

                adialog.setItemsAndListener(newItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only index 0 of the filtered list does anything here: it shares the
                        // message.
                        if (which == 0) {
                            shareMessage(packet);
                        }
                    }
                });
                adialog.show();
            }
        }
        // Returning true consumes the long press, so no click is dispatched after it.
        return true;
    }
}
