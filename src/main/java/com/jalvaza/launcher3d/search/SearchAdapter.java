/*
 * Feeds the search activity's recentApps list to a list view, one row per entry, in list order.
 * Rows are inflated once and then recycled, and the ResultHolder kept in each row's tag spares
 * repeated findViewById lookups. Each bind asks the activity's package manager for the entry's
 * icon through its component name, then sets the entry's title.
 */
package com.jalvaza.launcher3d.search;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.launcher3d.appinfo.ShortcutItemInfo;
import com.show.launcher2.R;

class SearchAdapter extends BaseAdapter {
    final SearchActivity activity;
	SearchAdapter(SearchActivity activity) {
	    this.activity = activity;
	}

    @Override
    public int getCount() {
        return activity.recentApps.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.recentApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot and not the entry when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultHolder holder = null;
        // convertView is null when the list has no row to recycle; the row is then inflated with
        // attachToRoot false, because the list view adds the row to its parent itself.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_hot_web_activity_search, parent, false);
           holder = new ResultHolder(this);
           holder.labelView = (TextView) convertView.findViewById(R.id.tv_hot_web_activity_search);
           holder.iconView = (ImageView) convertView.findViewById(R.id.iv_hot_web_activity_search);
           convertView.setTag(holder);
        }
        else
            holder = (ResultHolder) convertView.getTag();

        ShortcutItemInfo info = activity.recentApps.get(position);
        ComponentName cn = info.componentName;
        // The icon view is changed only when a drawable comes back; a null component name, a null
        // drawable or NameNotFoundException leaves it showing what it had before.
        if (cn != null) {
            try {
                Drawable dw = activity.packageManager.getActivityIcon(cn);
                if (dw != null)
                    holder.iconView.setImageDrawable(dw);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        holder.labelView.setText(activity.recentApps.get(position).title);
        return convertView;
    }
}
