/*
 * Backs the child list with a ViewHolder-based adapter over a mutable list of profiles, which the
 * owning activity refills in place. Each row shows the child's name, toggles its separators by
 * position, and opens the detail screen for that child when tapped.
 */
package com.dalsalix.messenger.ui.childInfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalsalix.linyi.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;
import unnamed.UserProfile;

public class ChildInfoAdapter extends BaseAdapter {
    private List<UserProfile> children;
    private Context context;
    private LayoutInflater inflater;


    /**
     * A null list is replaced by an empty ArrayList, so getCount and getChildren never see null.
     */
    public ChildInfoAdapter(Context context, List<UserProfile> children) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.children = children;
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
    }

    /**
     * Returns the live backing list, not a copy; ChildInfoListAct clears and refills it and then
     * calls notifyDataSetChanged.
     */
    public List<UserProfile> getChildren() {
        return children;
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public Object getItem(int i) {
        return children.get(i);
    }

    /**
     * Ids are just positions, so they do not stay with a child when the list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_child_info, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserProfile profile = children.get(position);
        holder.nameView.setText(profile.getName());
        // Every visibility is set both ways because recycled rows keep the previous row's state.
        // The last row swaps the middle separator for the bottom one, and the first row adds the
        // top one; with a single child, row 0 shows top and bottom and hides the middle.
        if (position == children.size() - 1) {
            holder.separator.setVisibility(View.GONE);
            holder.bottomSeparator.setVisibility(View.VISIBLE);
        } else {
            holder.separator.setVisibility(View.VISIBLE);
            holder.bottomSeparator.setVisibility(View.GONE);
        }
        if (position == 0) {
            holder.topSeparator.setVisibility(View.VISIBLE);
        } else {
            holder.topSeparator.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick("ChildInfoAdapter", view);
                // The profile is passed under the key ChildDetailInfoAct reads, and the final
                // local keeps this row's child in the listener.
                context.startActivity(new Intent(context, ChildDetailInfoAct.class)
                        .putExtra("child_detail_info", profile));
            }
        });
        return convertView;
    }

    static class ViewHolder {
        private TextView nameView;
        private View separator, bottomSeparator, topSeparator;

        public ViewHolder(View root) {
            nameView = (TextView) root.findViewById(R.id.tv_child_name);
            separator = root.findViewById(R.id.view_child_seprate);
            topSeparator = root.findViewById(R.id.view_child_top_seprate);
            bottomSeparator = root.findViewById(R.id.view_child_bottom_seprate);

        }
    }
}
