/*
 * Backs the apk list view with rows built from the activity's apkItems list, which every count,
 * item and row call reads directly, so the view follows the list as it changes. Each row is
 * inflated once, with its child widgets cached in a ViewHolder kept as the view tag and taken back
 * from the tag on reuse. The row button gets a delete or an install listener depending on whether
 * the item is installed.
 */
package com.jalvaza.launcher3d.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.show.launcher2.R;

import java.io.File;
import java.util.ArrayList;

class ApkListAdapter extends BaseAdapter {
    final DownloadManagerActivity activity;
    Activity context;

    public ApkListAdapter(DownloadManagerActivity activity, ArrayList items, Activity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return activity.apkItems.size();
    }

    @Override
    public Object getItem(int i) {
        return activity.apkItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        long start = System.currentTimeMillis();
        ViewHolder holder;
        // A null view means there is no recycled row, so a new one is inflated and its children
        // are looked up once.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.download_manager_list_items, null);
            holder.title = (TextView) view.findViewById(R.id.donwload_appinfo);
            holder.icon = (ImageView) view.findViewById(R.id.download_appicon);
            holder.actionButton = (Button) view.findViewById(R.id.download_pause_continue);
            holder.version = (TextView) view.findViewById(R.id.download_percent);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DownloadItem apkItem = activity.apkItems.get(i);
        if (apkItem != null) {
            // A null version name is replaced with an empty string and stored back on the item, so
            // the title never shows the text null.
            if (apkItem.versionName == null)
                apkItem.versionName = "";
            String title = apkItem.title;
            holder.title.setText(title + "\n" + apkItem.versionName);
            Drawable drawable = apkItem.icon;
            // Items without their own icon show the launcher icon resource.
            if (drawable == null) {
                drawable = activity.getResources().getDrawable(R.drawable.ic_launcher);
            }
            holder.icon.setImageDrawable(drawable);
            File f = new File(apkItem.filePath);
            holder.version.setText(apkItem.sizeText);
            // The listener is replaced on every bind because a recycled row still holds the
            // previous position's listener; installed items get a delete action for file f at
            // position i, and all others get an install action.
            if (apkItem.installed) {
                holder.actionButton.setText("删除");
                holder.actionButton.setFocusable(false);
                holder.actionButton.setOnClickListener(new DeleteItemClickListener(this, f, i));
            } else {
                holder.actionButton.setText("安装");
                holder.actionButton.setFocusable(false);
                holder.actionButton.setOnClickListener(new InstallItemClickListener(this, f));
            }
        }
        // Logs the position and the milliseconds the bind took, counted from start.
        System.out.println("get apk file item --- >" + i + " " + (System.currentTimeMillis() - start));
        return view;
    }
}
