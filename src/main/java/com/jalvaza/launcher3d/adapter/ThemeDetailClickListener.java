/*
 * Opens ThemeDetailActivity for a theme whose file is already on disk; bindThemeView sets it on
 * the cell image in that case. The res field is set to null on the shared ThemeInfo first, so the
 * activity receives the theme without it and the object in the adapter's list stays without it as
 * well.
 */
package com.jalvaza.launcher3d.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.themes.theme.ThemeDetailActivity;

class ThemeDetailClickListener implements OnClickListener {

    final ThemeGridAdapter adapter;
    final ThemeInfo theme;

    ThemeDetailClickListener(ThemeGridAdapter adapter, ThemeInfo theme) {
        this.adapter = adapter;
        this.theme = theme;
    }

    @Override
    public void onClick(View arg0) {
        theme.res = null;
        Intent intent = new Intent(adapter.context, ThemeDetailActivity.class);
        intent.putExtra("theme", theme);
        adapter.context.startActivity(intent);
    }
}
