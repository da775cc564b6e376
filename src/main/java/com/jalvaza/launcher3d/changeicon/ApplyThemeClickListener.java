/*
 * Click handler that opens the launcher activity with the chosen theme's path in the "themeFile"
 * extra. It builds the intent from the owning ThemeIconsActivity's context and starts it from that
 * activity, which stays open.
 */
package com.jalvaza.launcher3d.changeicon;

import android.content.Intent;
import android.view.View;

import com.jalvaza.launcher3d.Launcher;

class ApplyThemeClickListener implements View.OnClickListener {
    final ThemeIconsActivity activity;
    final String themePath;

    ApplyThemeClickListener(ThemeIconsActivity activity, String themePath) {
        super();
        this.activity = activity;
        this.themePath = themePath;
    }

    @Override
    public void onClick(View view) {
        System.out.println("apply_theme --- >" + themePath);
        Intent intent = new Intent(activity.context, Launcher.class);
        intent.putExtra("themeFile", themePath);
        activity.startActivity(intent);
    }

}
