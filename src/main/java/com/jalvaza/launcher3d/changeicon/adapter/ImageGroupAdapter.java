/*
 * Adapter that lists image groups, each a label paired with its images, showing the label with its
 * image count and the first image as a thumbnail. Rows keep their views in a GroupViewHolder
 * stored as the tag, and thumbnails come through an ImageLoader that each adapter creates for
 * itself.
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
import java.util.Map;

public class ImageGroupAdapter extends BaseAdapter {

    private Context context;

    /**
     * Each entry's key is the group label and its value the group's images; getView reads element
     * 0, so every list must hold at least one image or binding throws.
     */
    private List<Map.Entry<String, List<ImageItem>>> groups;
    
    private ImageLoader imageLoader;
    
    public ImageGroupAdapter(Context context, List<Map.Entry<String, List<ImageItem>>> groups) {
        super();
        this.context = context;
        this.groups = groups;
        imageLoader = new ImageLoader(this.context);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_gridview_test, parent, false);
            holder = new GroupViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_gridview_test);
            holder.title = (TextView) convertView.findViewById(R.id.tv_item_gridview_test);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        Map.Entry<String, List<ImageItem>> group = groups.get(position);
        // For a group "Camera" holding 12 images, the title reads "Camera(12)".
        holder.title.setText(group.getKey() + "(" + group.getValue().size() + ")");
        ImageItem imageItem = group.getValue().get(0);
        imageLoader.displayUrl("file://" + imageItem.imagePath, holder.icon, 4);
        
        return convertView;
    }

}
