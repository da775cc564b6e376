/*
 * Item click handler that returns the bitmap shown in the clicked row to the calling activity. The
 * row's tag must be a ViewHolder; the result carries the bitmap, the region given at construction
 * and a from_theme flag set to true, and then the activity finishes.
 */
package com.jalvaza.launcher3d.changeicon.listener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.jalvaza.launcher3d.changeicon.adapter.ViewHolder;

public class ThemeIconPickListener implements AdapterView.OnItemClickListener {

    private Activity activity;

    private String region;

    public ThemeIconPickListener(Activity activity, String region) {
        this.activity = activity;
        this.region = region;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        
        // If the row shows no drawable, or one that is not a BitmapDrawable, the click does
        // nothing and the activity stays open.
        if (!(viewHolder.icon.getDrawable() instanceof BitmapDrawable)) {
            return;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) viewHolder.icon.getDrawable();
        
        Bitmap bitmap = bitmapDrawable.getBitmap();

        Intent intent = new Intent();
        intent.putExtra("result_bitmap", bitmap);
        intent.putExtra("region", region);
        intent.putExtra("from_theme", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
