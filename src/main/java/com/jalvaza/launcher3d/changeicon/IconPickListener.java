/*
 * Item click handler that returns the picked theme icon to the caller as a bitmap. It decodes the
 * resource at the clicked position from the activity's theme resources, scales it, puts it in the
 * result intent as "theme_icon" and finishes the activity.
 */
package com.jalvaza.launcher3d.changeicon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import com.jalvaza.launcher3d.LauncherPrefs;

class IconPickListener implements AdapterView.OnItemClickListener {

    final ThemeIconsActivity activity;

    IconPickListener(ThemeIconsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Bitmap drawableFull = BitmapFactory.decodeResource(activity.themeResources,
                activity.iconIds.get(position));

        // The side is one and a half times the launcher's app icon size, truncated to an int; a
        // size of 48 gives 72, and the bitmap is stretched to a 72 by 72 square without filtering.
        int idiconSize = (int) (LauncherPrefs.getAppIconSize(activity) * 1.5f);
        drawableFull = Bitmap.createScaledBitmap(drawableFull, idiconSize, idiconSize, false);

        Intent data = new Intent();
        data.putExtra("theme_icon", drawableFull);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

}
