/*
 * Holds members, the list given by the caller, and items, what the grid shows, which rebuild
 * recreates as the members followed by the optional add and remove tiles. Each change of members
 * or mode calls rebuild and then notifyDataSetChanged, so grid positions index items. getView
 * builds each cell in code and tells tiles from members by their marker jid.
 */
package com.dalsalix.messenger.ui.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.linyi.R;

import java.util.ArrayList;

import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.SortableItem2;

/**
 * The member grid of GroupDetailAct: one avatar and name per member, then the "add" tile (jid
 * add@365ime.com) and, for a manager, the "remove" tile (jid del@365ime.com). Without members
 * the grid is empty. Items are SortableItem2.
 */
public class MemberGridAdapter extends BaseAdapter {

    public static final String ADD_JID = "add@365ime.com";
    public static final String DEL_JID = "del@365ime.com";

    private Context context;
    private boolean canManage;
    /**
     * The add tile shows until updateMode turns it off.
     */
    private boolean showAdd = true;
    private final ArrayList<SortableItem2> members = new ArrayList<SortableItem2>();
    private final ArrayList<SortableItem2> items = new ArrayList<SortableItem2>();

    public MemberGridAdapter(Context context, boolean canManage) {
        this.context = context;
        this.canManage = canManage;
        // members is still empty here, so items stays empty until setMembers.
        rebuild();
    }

    /**
     * canManage adds the remove tile; showAdd adds the add tile.
     */
    public void updateMode(boolean canManage, boolean showAdd) {
        this.canManage = canManage;
        this.showAdd = showAdd;
        rebuild();
        notifyDataSetChanged();
    }

    public void setMembers(ArrayList<SortableItem2> list) {
        members.clear();
        if (list != null) {
            // A null list empties the grid.
            members.addAll(list);
        }
        rebuild();
        notifyDataSetChanged();
    }

    public void updateNickName(String jid, String nickName) {
        for (SortableItem2 member : members) {
            if (jid != null && jid.equals(member.jid)) {
                // Changes the member objects in place; items holds the same references, so a
                // redraw is enough without a rebuild.
                member.nickName = nickName;
            }
        }
        notifyDataSetChanged();
    }

    private void rebuild() {
        items.clear();
        items.addAll(members);
        // With no members no tiles are added. Example: 3 members with showAdd and canManage give 5
        // items, the add tile at position 3 and the remove tile at 4.
        if (members.size() == 0) {
            return;
        }
        if (showAdd) {
            SortableItem2 add = new SortableItem2();
            add.jid = ADD_JID;
            add.name = "+";
            items.add(add);
        }
        if (canManage) {
            SortableItem2 del = new SortableItem2();
            del.jid = DEL_JID;
            del.name = "-";
            items.add(del);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SortableItem2 getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever rebuild changes the count or order.
        return position;
    }

    private static class Holder {
        ImageView avatar;
        TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A cell is built in code once and then reused; Holder keeps its two views so a recycled
        // cell needs no view lookups.
        if (convertView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new Holder();
            holder.avatar = new ImageView(context);
            holder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A 48dp square avatar, e.g. 96 pixels at density 2.
            layout.addView(holder.avatar, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
            holder.name = new TextView(context);
            holder.name.setGravity(Gravity.CENTER);
            holder.name.setSingleLine(true);
            holder.name.setEllipsize(TextUtils.TruncateAt.END);
            holder.name.setTextColor(context.getResources().getColor(R.color.color_333333));
            layout.addView(holder.name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView = layout;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        SortableItem2 item = getItem(position);
        if (ADD_JID.equals(item.jid) || DEL_JID.equals(item.jid)) {
            // Tiles clear any member image left in a recycled cell and show their + or - name on a
            // gray background.
            holder.avatar.setImageDrawable(null);
            holder.avatar.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
            holder.name.setText(item.name);
        } else {
            // Resets the gray background a recycled tile cell may carry; a null avatar URL is
            // passed on as an empty string.
            holder.avatar.setBackgroundColor(0);
            ImageOptions.Builder builder = new ImageOptions.Builder();
            builder.setLoadingResId(R.drawable.ic_contact_used);
            builder.setFailureResId(R.drawable.ic_contact_used);
            ImageLoader.getInstance().displayWithOptions(item.avatar != null ? item.avatar : "", holder.avatar, builder.build());
            holder.name.setText(displayName(item));
        }
        return convertView;
    }

    /**
     * Group nickname first, then remark, name and jid.
     */
    private static String displayName(SortableItem2 item) {
        // Falls through empty values: with no nickname or remark and the name n1 the cell shows
        // n1, and with all three empty it shows the jid.
        if (!TextUtils.isEmpty(item.nickName))
            return item.nickName;
        if (!TextUtils.isEmpty(item.remark))
            return item.remark;
        if (!TextUtils.isEmpty(item.name))
            return item.name;
        return item.jid;
    }
}
