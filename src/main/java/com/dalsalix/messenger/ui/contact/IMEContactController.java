/*
 * Builds the tab's view in code: two fixed rows above a ListView backed by the static
 * FriendAdapter, which the fragment fills from AppSession's repository. A background thread asks
 * ConversationSync for the user list when the view is made. The adapter is refilled in onResume
 * and whenever either bus event arrives, with the events moving to the UI thread first. BaseFrag
 * registers the fragment on the bus in onCreate, which lets the two @Subscribe methods receive
 * events.
 */
package com.dalsalix.messenger.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.selectPerson.SelectOrgAct;
import com.dalsalix.messenger.ui.BaseFrag;
import com.dalsalix.messenger.ui.ProfileAct;
import com.dalsalix.messenger.ui.search.SearchForAllAct;
import com.dalsalix.messenger.widget.PeerInfoLayout;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSession;
import unnamed.ContactEvents;
import unnamed.ContactsSyncedEvent;
import unnamed.ConversationSync;
import unnamed.UserSession;

/**
 * The contacts tab: a search row, the organisation tree and the friends in sort order. Tapping a
 * friend opens his profile. The list is rebuilt whenever the friend list is reloaded.
 */
public class IMEContactController extends BaseFrag {

    /**
     * Request code handed to SearchForAllAct.startSearch when the search screen is opened.
     */
    private static final int REQUEST_SEARCH = 3076;

    private FriendAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        TextView searchRow = makeRow(getString(R.string.hint_search_all));
        searchRow.setGravity(Gravity.CENTER);
        searchRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchForAllAct.startSearch(getActivity(), 0, REQUEST_SEARCH);
            }
        });
        root.addView(searchRow);

        TextView orgRow = makeRow("组织机构");
        orgRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SelectOrgAct.class));
            }
        });
        root.addView(orgRow);

        ListView listView = new ListView(getActivity());
        // The adapter starts with an empty list, so the list shows nothing until refresh runs.
        adapter = new FriendAdapter(inflater);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserSession user = (UserSession) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), ProfileAct.class);
                intent.putExtra("self_jid", user.userBuilder.getJid());
                intent.putExtra("canOperate", true);
                startActivity(intent);
            }
        });
        // Zero height with weight 1 makes the list take all the height left under the two rows.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The fetch runs off the main thread, and this code does not read its result; the list is
        // refilled by onResume and by the bus events below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new ConversationSync().fetchUserList();
            }
        }).start();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refilling on each resume picks up changes made while another screen was in front.
        refresh();
    }

    @Subscribe
    public void onFriendsLoaded(ContactEvents.Placeholder event) {
        refreshOnUiThread();
    }

    @Subscribe
    public void onFriendsSynced(ContactsSyncedEvent event) {
        refreshOnUiThread();
    }

    /**
     * Bus events may be delivered on a thread other than the main one, and the adapter must be
     * changed on the UI thread, so the refresh is posted there. With no activity attached, the
     * event is ignored.
     */
    private void refreshOnUiThread() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    private void refresh() {
        // The adapter is null until onCreateView runs, so an early event or resume does nothing.
        if (adapter != null) {
            // The adapter gets a new copy of the sorted list, so later changes to the repository's
            // list do not reach it until the next refresh.
            adapter.users = new ArrayList<UserSession>(AppSession.session.getRepository().sortedUsers());
            adapter.notifyDataSetChanged();
        }
    }

    private TextView makeRow(String text) {
        TextView row = new TextView(getActivity());
        // 14 dp is converted to pixels and truncated; at density 2.0, for example, the padding is
        // 28 px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setText(text);
        return row;
    }

    /**
     * Static, so it holds no reference to the fragment; refresh replaces its users list wholesale.
     */
    private static class FriendAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        List<UserSession> users = new ArrayList<UserSession>();

        FriendAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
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
            View view = convertView != null ? convertView : inflater.inflate(R.layout.item_simple_peerinfo, parent, false);
            UserSession user = users.get(position);
            TextView catalogSub = (TextView) view.findViewById(R.id.catalog_sub);
            // The index letter is kept in account (see ConversationSync).
            String letter = user.account;
            String previous = position > 0 ? users.get(position - 1).account : null;
            // A header shows where the letter differs from the previous row's. For example,
            // accounts A, A, B give headers on rows 0 and 2 only, and an empty letter never gives
            // one. This relies on users arriving sorted by that letter.
            boolean header = !TextUtils.isEmpty(letter) && !letter.equals(previous);
            catalogSub.setVisibility(header ? View.VISIBLE : View.GONE);
            // The text is set even when the header is hidden, so a recycled row always carries the
            // current letter.
            catalogSub.setText(letter);
            // These are hidden on every bind because recycled rows keep their last visibility.
            view.findViewById(R.id.catalog).setVisibility(View.GONE);
            view.findViewById(R.id.arrow).setVisibility(View.GONE);
            ((PeerInfoLayout) view.findViewById(R.id.peerinfolayout)).setBareJID(user.userBuilder.getJid(), false);
            return view;
        }
    }
}
