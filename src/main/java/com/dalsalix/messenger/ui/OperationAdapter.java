/*
 * Feeds a list with one row per string in items, each shown in the TextView of the
 * item_message_operation layout. Recycled rows keep a ViewHolder in their tag, so the label lookup
 * runs once per row view. getItem returns null and getItemId returns 0, so click handlers must
 * index items by position themselves.
 */
package com.dalsalix.messenger.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalsalix.linyi.R;

public class OperationAdapter extends BaseAdapter {

    private Context context;
    private String[] items;

    public OperationAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must be non-null; an empty array gives an empty list.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_operation, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.label.setText(items[position]);
        return convertView;
    }

    public class ViewHolder {
        public TextView label;

        public ViewHolder(View convertView) {
            label = (TextView) convertView.findViewById(R.id.item_operation_tv);
        }
    }


}
