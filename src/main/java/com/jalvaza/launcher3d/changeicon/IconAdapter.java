/*
 * Adapter that shows the owning activity's theme resource ids as icons. It takes its count and
 * items from the activity's iconIds and loads each drawable from the activity's themeResources, so
 * both must be set before the list is shown.
 */
package com.jalvaza.launcher3d.changeicon;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.show.launcher2.R;

class IconAdapter extends BaseAdapter {

    final ThemeIconsActivity activity;

    public IconAdapter(ThemeIconsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.iconIds.size();
    }

    @Override
    public Object getItem(int position) {

        return activity.iconIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View item, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered, and its ImageView is kept as
        // the row's tag so recycled rows skip the lookup.
        if (item == null) {
            item = LayoutInflater.from(activity.context).inflate(
                    R.layout.item_change_icon_online, parent, false);
            ImageView iv_change_icon_online = (ImageView) item
                    .findViewById(R.id.iv_change_icon_online);
            item.setTag(iv_change_icon_online);
        }

        ImageView iv_change_icon_online = (ImageView) item.getTag();
        Drawable drawableFull = null;

        // The drawable is fetched again from the theme's Resources by id on every bind, with no
        // caching between calls.
        drawableFull = activity.themeResources.getDrawable(activity.iconIds.get(pos));

        iv_change_icon_online.setImageDrawable(drawableFull);
        return item;
    }

}
