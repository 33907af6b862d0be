/*
 * Shows one flat list of LocalUser: contacts first, then group members from index memberStart.
 * setData rebuilds that list, sectionTitle picks the header for each row, and getView binds a
 * recycled row. The picked state is stored on each LocalUser's checked flag: toggle flips it and
 * getCheckedJids collects it.
 */
package com.dalsalix.messenger.ui.group.addmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.widget.PeerInfoLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.LocalUser;

/**
 * Contacts followed by group members. With section headers on, each run of users with the same
 * initial (or the two lists themselves) gets a title; when checkable, a row shows whether it is
 * picked and tapping toggles it.
 */
public class LocalUserAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private boolean checkable = true;
    private boolean showSectionHeaders = true;
    private List<LocalUser> users = new ArrayList<LocalUser>();
    /**
     * Index of the first group member: 0 when there are no contacts, and users.size() when there
     * are no members.
     */
    private int memberStart = 0;

    public LocalUserAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setShowSectionHeaders(boolean show) {
        this.showSectionHeaders = show;
    }

    /**
     * Either list may be null.
     */
    public void setData(ArrayList<LocalUser> contacts, ArrayList<LocalUser> members) {
        // Replaces the list rather than adding to it.
        users = new ArrayList<LocalUser>();
        if (contacts != null) {
            users.addAll(contacts);
        }
        memberStart = users.size();
        if (members != null) {
            users.addAll(members);
        }
        notifyDataSetChanged();
    }

    /**
     * Jids of the picked users.
     */
    public HashSet<String> getCheckedJids() {
        HashSet<String> jids = new HashSet<String>();
        for (LocalUser user : users) {
            if (user.checked) {
                // A set, so a jid that is checked in both the contacts and the members appears
                // once.
                jids.add(user.jid);
            }
        }
        return jids;
    }

    public void toggle(int position) {
        // When the adapter is not checkable, taps change nothing.
        if (checkable) {
            LocalUser user = users.get(position);
            user.checked = !user.checked;
            notifyDataSetChanged();
        }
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

    /**
     * With 3 contacts and 2 members: row 0 gets "联系人", row 3 gets "群成员", and other rows get their
     * initial only if headers are on and it differs from the row above. With no contacts, row 0
     * gets "群成员".
     */
    private String sectionTitle(int position) {
        if (position == 0 && memberStart > 0) {
            return "联系人";
        }
        if (position == memberStart && memberStart < users.size()) {
            return "群成员";
        }
        if (!showSectionHeaders) {
            return null;
        }
        String initial = users.get(position).initial;
        // The first row of each run of equal initials gets the initial; initials A, A, B give
        // titles on rows 0 and 2, unless a list title already took that row.
        return position == 0 || !initial.equals(users.get(position - 1).initial) ? initial : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are reused, so every view's state is set again on each call.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_simple_peerinfo, parent, false);
        LocalUser user = users.get(position);
        TextView catalogSub = (TextView) view.findViewById(R.id.catalog_sub);
        String title = sectionTitle(position);
        catalogSub.setVisibility(title == null ? View.GONE : View.VISIBLE);
        catalogSub.setText(title);
        // Only catalog_sub is used for titles here; the upper title is always hidden.
        view.findViewById(R.id.catalog).setVisibility(View.GONE);
        PeerInfoLayout peerInfo = (PeerInfoLayout) view.findViewById(R.id.peerinfolayout);
        peerInfo.setBareJID(user.jid, false);
        ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
        if (checkable) {
            arrow.setVisibility(View.VISIBLE);
            // In checkable mode the arrow view is reused as a checkbox that shows the user's
            // checked flag.
            arrow.setImageResource(user.checked ? android.R.drawable.checkbox_on_background
                    : android.R.drawable.checkbox_off_background);
        } else {
            arrow.setVisibility(View.GONE);
        }
        return view;
    }
}
