// Stand-in for the unserved com.appeaser.deckview library: one card of the deck, a header with
// icon and title over the card's picture, and a "task_download" label the app looks up.
package com.appeaser.deckview.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DeckChildView<T> extends FrameLayout {
    T key;
    private final ImageView thumbnail;
    private final LinearLayout header;
    private final ImageView headerIcon;
    private final TextView title;

    public DeckChildView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        headerIcon = new ImageView(context);
        header.addView(headerIcon, new LinearLayout.LayoutParams(48, 48));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        header.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView download = new TextView(context);
        download.setId(getResources().getIdentifier("task_download", "id", context.getPackageName()));
        download.setTextColor(Color.WHITE);
        download.setText("下载");
        download.setPadding(16, 0, 16, 0);
        header.addView(download);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void onDataLoaded(T key, Bitmap thumb, Drawable headerIcon, String title, int headerColor) {
        this.key = key;
        thumbnail.setImageBitmap(thumb);
        this.headerIcon.setImageDrawable(headerIcon);
        this.title.setText(title);
        header.setBackgroundColor(headerColor);
    }
}
