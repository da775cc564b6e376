/*
 * Opens ThemeDetailActivity for a theme whose file is not on disk. ThemeGridAdapter.bindThemeView
 * sets it on the cell image, and the ThemeInfo is passed whole under the "theme" extra.
 */
package com.jalvaza.launcher3d.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.themes.theme.ThemeDetailActivity;

class ThemeDetailButtonListener implements OnClickListener {

    final ThemeInfo theme;
    final ThemeGridAdapter adapter;

    ThemeDetailButtonListener(ThemeGridAdapter adapter, ThemeInfo theme) {
        this.adapter = adapter;
        this.theme = theme;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(adapter.context, ThemeDetailActivity.class);
        intent.putExtra("theme", theme);
        adapter.context.startActivity(intent);
    }
}
