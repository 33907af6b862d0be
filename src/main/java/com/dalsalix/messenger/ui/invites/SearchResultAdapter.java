/*
 * Shows the server search results, one FriendItem per row. Each row gets the peer view and an add
 * button that is hidden for existing friends and for the signed-in user. The row and the button
 * share one listener that opens the user's profile in view-only mode.
 */
package com.dalsalix.messenger.ui.invites;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.ProfileAct;
import com.dalsalix.messenger.widget.PeerInfoLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSession;
import unnamed.FriendItem;

/**
 * Users found by the server search. Tapping a row, or its add button, opens the user's profile,
 * where a friend request can be sent.
 */
public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Never null: setUsers turns null into an empty list.
     */
    private List<FriendItem> users = new ArrayList<FriendItem>();

    public SearchResultAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setUsers(List<FriendItem> users) {
        // The given list is used as it is; passing null empties the results.
        this.users = users == null ? new ArrayList<FriendItem>() : users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_searchlist, parent, false);
        final String jid = users.get(position).friend.getJid();
        ((PeerInfoLayout) view.findViewById(R.id.peerinfolayout)).setBareJID(jid, false);
        View addButton = view.findViewById(R.id.isearch_addfriend);
        // A user counts as a friend when the local repository has their jid.
        boolean isFriend = AppSession.session.getRepository().findByJid(jid) != null;
        boolean isSelf = jid.equals(AppSession.session.currentUser.userBuilder.getJid());
        addButton.setVisibility(isFriend || isSelf ? View.GONE : View.VISIBLE);
        // A new listener is made on each bind because row views are reused and each one must open
        // its current jid.
        View.OnClickListener openProfile = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProfileAct.class);
                intent.putExtra("self_jid", jid);
                intent.putExtra("canOperate", false);
                // The context may not be an Activity, and starting an activity from a non-Activity
                // context needs NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };
        addButton.setOnClickListener(openProfile);
        view.setOnClickListener(openProfile);
        return view;
    }
}
