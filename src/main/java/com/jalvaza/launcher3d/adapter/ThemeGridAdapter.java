/*
 * Binds the list of downloadable themes to grid cells. Each cell shows one of three states from
 * the theme's file and loading flag: a download button, a progress bar while loading, or apply and
 * delete buttons once the file exists. getView creates new click listeners on every bind, and they
 * capture the theme, its file, the row index and the holder. While a ScrollUpdateGridView reports
 * it is busy, preview loading is skipped and the theme is left on the image view's tag.
 * bindThemeView loads the preview and clears that tag.
 */
package com.jalvaza.launcher3d.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvaza.launcher3d.baseview.ScrollUpdateGridView;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.changeicon.log.ImageLoader;
import com.show.launcher2.R;

import java.io.File;
import java.util.List;

@SuppressLint("NewApi")
public class ThemeGridAdapter extends BaseAdapter {

    /**
     * Used to inflate cells and to start activities and services from the click listeners.
     */
    Context context;
    /**
     * Shared with the click listeners, which remove entries from it before calling
     * notifyDataSetChanged.
     */
    List<ThemeInfo> themes;
    ImageLoader imageLoader;

    /**
     * Only checked for being a ScrollUpdateGridView; until setListView is called, every bind loads
     * images at once.
     */
    AbsListView listView;

    public ThemeGridAdapter(Context context, List<ThemeInfo> themes) {
        this.themes = themes;
        this.context = context;
        imageLoader = new ImageLoader(this.context);
    }

    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

    /**
     * Loads the cell's preview and sets its click target. With a local file the theme is drawn
     * from it and a tap opens details through ThemeDetailClickListener; otherwise the big preview
     * is fetched and a tap goes through ThemeDetailButtonListener. Does nothing when either
     * argument is null.
     */
    public void bindThemeView(ThemeViewHolder2 holder, final ThemeInfo info) {
        if (info == null || holder == null) {
            return;
        }
        // Clearing the tag marks the image as loaded, so it no longer carries a deferred theme.
        holder.image.setTag(null);
        File pictureFile = null;
        String filePath = info.getFilePath();
        if (filePath != null) {
            pictureFile = new File(filePath);
        }
        if (pictureFile != null && pictureFile.exists()) {
            imageLoader.displayTheme(info, holder.image);
            holder.image.setOnClickListener(new ThemeDetailClickListener(this, info));
        } else {
            imageLoader.display(info.getBigPreview(), holder.image);
            holder.image.setOnClickListener(new ThemeDetailButtonListener(this, info));
        }
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int arg0) {
        return themes.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row position serves as the id, so ids follow the order of the list.
        return arg0;
    }

    @Override
    public View getView(final int index, View view, ViewGroup parent) {
        // New cells get their views looked up once and kept in a ThemeViewHolder2 on the view's
        // tag; reused cells take the holder back from the tag.
        ThemeViewHolder2 holder = null;
        if (view == null) {
            holder = new ThemeViewHolder2(this);
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_simple_theme, parent, false);
            holder.title = (TextView) view.findViewById(R.id.tv_simple_theme);
            holder.image = (ImageView) view.findViewById(R.id.iv_simple_theme);
            holder.applyButton = (Button) view
                    .findViewById(R.id.btn_apply_simple_theme);
            holder.deleteButton = (Button) view
                    .findViewById(R.id.btn_delete_simple_theme);
            holder.progressBar = (ProgressBar) view
                    .findViewById(R.id.progress_download_simple_theme);
            view.setTag(holder);
        } else {
            holder = (ThemeViewHolder2) view.getTag();
        }
        final ThemeInfo info = themes.get(index);
        String filePath = info.filePath;
        final File file = new File(filePath != null ? filePath : "");
        holder.title.setText(info.title);
        // Not on disk: the download label, and the progress bar instead of the button while the
        // theme's loading flag is set.
        if (!file.exists()) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.applyButton.setText("下载");
            if (info.isLoading()) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.applyButton.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.applyButton.setVisibility(View.VISIBLE);
            }
        } else {
            // On disk: delete and apply labels are shown and the progress bar is hidden.
            holder.deleteButton.setText("删除");
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.applyButton.setText("应用");
            holder.applyButton.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        }
        // The listeners are replaced on every bind, so a reused cell never keeps the ones made for
        // the theme it showed before.
        holder.deleteButton.setOnClickListener(new DeleteThemeClickListener(this, file, index));
        holder.applyButton.setOnClickListener(new ApplyThemeClickListener(this, file, info, holder, index));
        // Marks whose cell this is, so a running download's callback can tell that the cell now shows another theme.
        holder.applyButton.setTag(info);

        boolean busy = false;
        // Any other list type, or no list, counts as idle.
        if (listView != null && listView instanceof ScrollUpdateGridView) {
            busy = ((ScrollUpdateGridView) listView).isBusy();
        }
        DebugLog.log("is gridview busy now ? --- >" + busy);
        // while the grid is scrolling, defer image loading and remember the theme on the view
        if (busy) {
            holder.image.setTag(info);
            holder.image.setImageBitmap(null);
        } else {
            bindThemeView(holder, info);
        }

        return view;
    }

}
