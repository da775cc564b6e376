/*
 * Adapter that shows single images, each with its display name and a thumbnail loaded from its
 * local file. It uses the same row layout as the group adapter but keeps views in an
 * ImageItemViewHolder, and binds each row from the item at the same position in the list it was
 * given.
 */
package com.jalvaza.launcher3d.changeicon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.launcher3d.changeicon.contents.ImageItem;
import com.jalvaza.launcher3d.changeicon.log.ImageLoader;
import com.show.launcher2.R;

import java.util.List;

public class ImageItemAdapter extends BaseAdapter {

    private Context context;
    
    private List<ImageItem> items;
    
    ImageLoader imageLoader;
    
    public ImageItemAdapter(Context context, List<ImageItem> items) {
        super();
        this.context = context;
        this.items = items;
        imageLoader = new ImageLoader(this.context);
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
        ImageItemViewHolder holder;
        // A row is inflated only when none is recycled; the holder kept in the tag lets a recycled
        // row reuse the views already found.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_gridview_test, parent, false);
            holder = new ImageItemViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_gridview_test);
            holder.title = (TextView) convertView.findViewById(R.id.tv_item_gridview_test);
            convertView.setTag(holder);
        } else {
            holder = (ImageItemViewHolder) convertView.getTag();
        }

        ImageItem imageItem = items.get(position);
        holder.title.setText(imageItem.displayName);
        imageLoader.displayUrl("file://" + imageItem.imagePath, holder.icon, 4);
        
        return convertView;
    }

}
