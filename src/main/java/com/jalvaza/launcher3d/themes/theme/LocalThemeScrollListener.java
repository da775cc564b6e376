/*
 * Rebinds the local theme grid when a scroll stops: each attached child is passed to the adapter's
 * bindThemeView again, with the ThemeInfo stored on its holder's image view. Children without a
 * ThemeViewHolder2 tag, or whose image carries no ThemeInfo, are skipped. Scroll start and
 * per-step scroll events are ignored.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.view.View;

import com.jalvaza.launcher3d.adapter.ThemeViewHolder2;
import com.jalvaza.launcher3d.baseview.ScrollListener;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;

class LocalThemeScrollListener implements ScrollListener {
    final LocalThemeListFragment fragment;

    LocalThemeScrollListener(LocalThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(int dy, int firstVisibleItem, int visibleItemCount) {

    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollStop() {
        this.fragment.gridView.getFirstVisiblePosition();
        // getChildCount counts only attached views, so i indexes cells on screen, not adapter
        // positions.
        for (int i = 0, length = fragment.gridView.getChildCount(); i < length; i++) {
            View visibleItem = this.fragment.gridView.getChildAt(i);
            Object tag = visibleItem.getTag();
            if (tag != null && tag instanceof ThemeViewHolder2) {
                ThemeViewHolder2 viewHolder = (ThemeViewHolder2) tag;
                Object tag2 = viewHolder.image.getTag();
                if (tag2 != null && tag2 instanceof ThemeInfo) {
                    ThemeInfo themeInfo = (ThemeInfo) tag2;
                    this.fragment.gridAdapter.bindThemeView(viewHolder, themeInfo);
                }
            }
        }
    }
}
