/*
 * Item click handler that opens ThemeIconsActivity for the clicked theme. It looks the theme up by
 * position in the list given at construction, so that list must be in the adapter's order, and
 * copies the theme's file path, small icon URL, package, title and id into extras.
 */
package com.jalvaza.launcher3d.changeicon.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvaza.launcher3d.changeicon.ThemeIconsActivity;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;

import java.util.List;

public class ThemeItemClickListener implements AdapterView.OnItemClickListener {

    private Activity activity;
    private List<ThemeInfo> themes;

    public ThemeItemClickListener(Activity activity, List<ThemeInfo> themes) {
        this.activity = activity;
        this.themes = themes;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ThemeInfo themeInfo = themes.get(position);
        Intent intent = new Intent(activity, ThemeIconsActivity.class);
        intent.putExtra("file_path", themeInfo.filePath);
        intent.putExtra("api_url", themeInfo.smallIconUrl);
        intent.putExtra("pkg", themeInfo.pkg);
        intent.putExtra("title", themeInfo.title);
        intent.putExtra("id", themeInfo.themeId);
        // The result comes back to this activity's onActivityResult under request code 1098, so
        // the handler there must check that code.
        activity.startActivityForResult(intent, 1098);
    }

}
