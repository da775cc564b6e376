/*
 * Adapter that shows themes as a grid of preview images with titles. Each new row gets a state
 * drawable background from PackageResourceLoader and a ThemeViewHolder as its tag; each bind
 * clears the image view's tag, asks the ImageLoader to show the theme's image and sets the title.
 */
package com.jalvaza.launcher3d.changeicon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.launcher3d.baseview.ScrollUpdateGridView;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.log.ImageLoader;
import com.jalvaza.launcher3d.changeicon.log.PackageResourceLoader;
import com.show.launcher2.R;

import java.util.List;

public class ThemeAdapter extends BaseAdapter {

    private Context context;

    private List<ThemeInfo> themes;

    private ImageLoader imageLoader;

    public ThemeAdapter(Context context, List<ThemeInfo> themes) {
        super();
        this.context = context;
        this.themes = themes;
        imageLoader = new ImageLoader(this.context);
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ThemeViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_theme_data_activity_change_icon, parent, false);
            // The background is set only when a row is first inflated, so recycled rows keep the
            // drawable they already have.
            convertView.setBackgroundDrawable(PackageResourceLoader.createStateDrawable(context));
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_theme_data_acitivity_change_icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_theme_data_acitivity_change_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ThemeViewHolder) convertView.getTag();
        }

        // The parent must be a ScrollUpdateGridView; any other parent makes this cast throw
        // ClassCastException.
        ScrollUpdateGridView gridView = (ScrollUpdateGridView) parent;
        ThemeInfo themeInfo = themes.get(position);
        // The tag is cleared before displayTheme runs, so a recycled row carries no tag left from
        // the theme it showed before.
        viewHolder.icon.setTag(null);
        imageLoader.displayTheme(themeInfo, viewHolder.icon);
        viewHolder.title.setText(themeInfo.title);
        return convertView;
    }

}
