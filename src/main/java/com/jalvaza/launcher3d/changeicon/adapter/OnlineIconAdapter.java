/*
 * Adapter that shows icons in a grid, one per URL string in the list it is given. It holds that
 * list by reference, so code that appends to it and then calls notifyDataSetChanged grows the
 * grid; each row's image is loaded through the adapter's own ImageLoader.
 */
package com.jalvaza.launcher3d.changeicon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalvaza.launcher3d.baseview.ScrollUpdateGridView;
import com.jalvaza.launcher3d.changeicon.log.ImageLoader;
import com.show.launcher2.R;

import java.util.List;

public class OnlineIconAdapter extends BaseAdapter {

    Context context;

    List<String> items;

    private ImageLoader imageLoader;

    public OnlineIconAdapter(Context context, List<String> items) {
        super();
        this.context = context;
        this.items = items;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_change_icon_online,
                    parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_change_icon_online);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The parent must be a ScrollUpdateGridView, since any other parent makes this cast throw
        // ClassCastException.
        ScrollUpdateGridView gridView = (ScrollUpdateGridView) parent;
        String path = items.get(position);
        // The image view's tag is cleared before each load, so the loader gets a view with no tag
        // even when the row is reused from another position.
        viewHolder.icon.setTag(null);
        imageLoader.display(path, viewHolder.icon);
        return convertView;

    }

}
