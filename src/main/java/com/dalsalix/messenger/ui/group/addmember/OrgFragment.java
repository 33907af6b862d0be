/*
 * Shows one level of the organisation tree as a plain text list. onCreateView starts
 * ContactGroupLoader for this orgId on ContactCache.executor. The loaded level comes back as a
 * GroupListEvent to the EventBus subscriber onLevelLoaded, which refills entries only for a
 * matching id. Opening a sub-level replaces this fragment in frameContainer with a child
 * OrgFragment on the back stack and records the child in SelectOrgAct by name. goBack pops levels
 * until the base level is reached.
 */
package com.dalsalix.messenger.ui.group.addmember;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.selectPerson.SelectOrgAct;
import com.dalsalix.messenger.ui.BaseFrag;
import com.dalsalix.messenger.ui.ProfileAct;
import com.dalsalix.messenger.ui.contact.ContactGroup;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactCache;
import unnamed.ContactEvents;
import unnamed.ContactGroupLoader;
import unnamed.FilterOption;

/**
 * One level of the organisation tree: the children of the org in argument "orgId" ("-1" is the
 * root), loaded by ContactGroupLoader from IMEOrg or else from the server. An entry with a jid
 * (label) is a person and opens his profile; any other entry opens the next level, titled by its
 * name (type).
 * Arguments: "orgId", "title", "edit_mode", "from".
 */
public class OrgFragment extends BaseFrag {

    /**
     * Stays "-1", the root, when there are no arguments.
     */
    private String orgId = "-1";
    private String title;
    private List<FilterOption> entries = new ArrayList<FilterOption>();
    private ArrayAdapter<FilterOption> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            orgId = arguments.getString("orgId", "-1");
            title = arguments.getString("title");
        }
        // The load starts before the adapter is set; onLevelLoaded refills the list only once the
        // adapter exists.
        ContactCache.executor.execute(new ContactGroupLoader(new ContactGroup(orgId, title)));
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter = new ArrayAdapter<FilterOption>(getActivity(), android.R.layout.simple_list_item_1, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                FilterOption entry = getItem(position);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // A sub-level with a count shows it, so type "Sales" with count 12 reads
                // "Sales(12)"; people and levels with a count of 0 show only their name.
                view.setText(TextUtils.isEmpty(entry.label) && entry.count > 0
                        ? entry.type + "(" + entry.count + ")" : entry.type);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(entries.get(position));
            }
        });
        return listView;
    }

    @Subscribe
    public void onLevelLoaded(ContactEvents.GroupListEvent event) {
        // Events for other levels share the same event type, so the id check keeps each fragment
        // to its own level.
        if (orgId.equals(event.id) && adapter != null) {
            entries.clear();
            entries.addAll(event.items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen title is updated only when the host is SelectOrgAct.
        if (!TextUtils.isEmpty(title) && getActivity() instanceof SelectOrgAct) {
            ((SelectOrgAct) getActivity()).updateTitle(title);
        }
    }

    private void open(FilterOption entry) {
        if (!TextUtils.isEmpty(entry.label)) {
            Intent intent = new Intent(getActivity(), ProfileAct.class);
            intent.putExtra("self_jid", entry.label);
            intent.putExtra("canOperate", false);
            startActivity(intent);
            return;
        }
        OrgFragment child = new OrgFragment();
        Bundle arguments = new Bundle();
        arguments.putString("orgId", entry.value);
        arguments.putString("title", entry.type);
        // Passes edit_mode on to the child level; it is false when this fragment has no arguments.
        arguments.putBoolean("edit_mode", getArguments() != null && getArguments().getBoolean("edit_mode"));
        child.setArguments(arguments);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The level's name is both the fragment tag and the breadcrumb title.
        transaction.replace(R.id.frameContainer, child, entry.type);
        transaction.setBreadCrumbTitle(entry.type);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Each level goes on the back stack, so Back returns to the level before; goBack counts
        // these entries.
        transaction.addToBackStack(null);
        // Commits even after the activity's state has been saved, where a plain commit would
        // throw.
        transaction.commitAllowingStateLoss();
        if (getActivity() instanceof SelectOrgAct) {
            ((SelectOrgAct) getActivity()).orgFragments.put(entry.type, child);
        }
    }

    /**
     * Goes up one level, or closes the screen at the first one.
     */
    public void goBack() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager manager = getFragmentManager();
        // When SelectOrgAct shows a breadcrumb, one back-stack entry is kept as the base level.
        // For example, with 1 entry the screen closes and with 2 entries it pops one.
        int first = activity instanceof SelectOrgAct && ((SelectOrgAct) activity).showBreadCrumb ? 1 : 0;
        if (manager.getBackStackEntryCount() > first) {
            manager.popBackStack();
        } else {
            activity.finish();
        }
    }
}
