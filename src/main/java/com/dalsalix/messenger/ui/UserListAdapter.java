/*
 * Binds each FriendItem in the public userList to a reused search-list row; SearchHandler clears
 * and refills that list before notifying. Each bind sets the peer by jid, hides the add-friend
 * control and installs a listener for that row's item.
 */
package com.dalsalix.messenger.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.widget.PeerInfoLayout;

import java.util.ArrayList;

import unnamed.FriendItem;

/**
 * The users LocalSearchUserAct found. Tapping a row opens the user's profile.
 */
public class UserListAdapter extends BaseAdapter {

    /**
     * Public and mutable: SearchHandler changes it directly and then calls notifyDataSetChanged.
     */
    public ArrayList<FriendItem> userList = new ArrayList<FriendItem>();
    private Activity activity;
    private LayoutInflater inflater;

    public UserListAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_searchlist, parent, false);
        final FriendItem item = userList.get(position);
        PeerInfoLayout peerInfo = (PeerInfoLayout) view.findViewById(R.id.peerinfolayout);
        peerInfo.setBareJID(item.friend.getJid(), false);
        // Hidden on every bind, so a recycled row never shows it.
        view.findViewById(R.id.isearch_addfriend).setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProfileAct.class);
                intent.putExtra("self_jid", item.friend.getJid());
                // Profiles opened from here pass false, unlike the contacts tab, which passes
                // true.
                intent.putExtra("canOperate", false);
                activity.startActivity(intent);
            }
        });
        return view;
    }
}
