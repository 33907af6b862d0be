package com.dalsalix.messenger.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.redPoint.RedPointGroupView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApplicationModel;
import unnamed.ImageLoader;

/**
 * Grid adapter for one app type. The owner fills the list through getAppItems and then calls
 * notifyDataSetChanged.
 */
public class AppListAdapter extends BaseAdapter {

    private List<ApplicationModel.AppItem> appItems;

    private LayoutInflater inflater;

    public AppListAdapter(Context context){
        inflater = LayoutInflater.from(context);
        appItems = new ArrayList<ApplicationModel.AppItem>();
    }

    /**
     * Returns the adapter's own list. Changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<ApplicationModel.AppItem> getAppItems() {
        return appItems;
    }

    @Override
    public int getCount() {
        return appItems.size();
    }

    @Override
    public Object getItem(int position) {
        return appItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids hold only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view reuses the ViewHolder stored in its tag.
        if(null == convertView) {
            convertView = inflater.inflate(R.layout.item_applist, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ApplicationModel.AppItem appItem = appItems.get(position);
        // An empty icon URL leaves the icon as it was, including what a recycled row last
        // displayed.
        if(!TextUtils.isEmpty(appItem.getIconUrl())) {
            ImageLoader.getInstance().display(appItem.getIconUrl(), holder.icon);
        }

        holder.title.setText(appItem.getName());

        // The red point is rebound to this row's app on every bind, since rows are recycled.
        holder.redPoint.setId(appItem.getId());
        return convertView;
    }

    public static class ViewHolder {

        private ImageView icon;

        private TextView title;

        private RedPointGroupView redPoint;

        public ViewHolder(View itemView) {
            icon = (ImageView) itemView.findViewById(R.id.iv_apply);
            title = (TextView) itemView.findViewById(R.id.tv_apply);
            redPoint = (RedPointGroupView) itemView.findViewById(R.id.app_list_red_point);
        }

    }
}
