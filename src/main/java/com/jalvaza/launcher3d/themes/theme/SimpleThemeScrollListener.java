/*
 * Drives paging and rebinding for the simple theme grid. The start of each scroll asks the
 * fragment for another theme page. Each scroll stop rebinds every attached grid child whose
 * holder's image view is tagged with a ThemeInfo. Per-step scroll events are ignored.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.view.View;

import com.jalvaza.launcher3d.adapter.ThemeViewHolder2;
import com.jalvaza.launcher3d.baseview.ScrollListener;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;

class SimpleThemeScrollListener implements ScrollListener {
    final SimpleThemeListFragment fragment;

    SimpleThemeScrollListener(SimpleThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(int dy, int firstVisibleItem, int visibleItemCount) {

    }

    @Override
    public void onScrollStart() {
        // Runs on every scroll start, not only when the end of the grid is reached.
        this.fragment.requestThemePage();
    }

    @Override
    public void onScrollStop() {
        this.fragment.gridView.getFirstVisiblePosition();
        for (int i = 0, length = fragment.gridView.getChildCount(); i < length; i++) {
            View visibleItem = this.fragment.gridView.getChildAt(i);
            Object tag = visibleItem.getTag();
            if (tag != null && tag instanceof ThemeViewHolder2) {
                ThemeViewHolder2 viewHolder = (ThemeViewHolder2) tag;
                // The image view's own tag, not the row's, holds the ThemeInfo being shown.
                Object tag2 = viewHolder.image.getTag();
                if (tag2 != null && tag2 instanceof ThemeInfo) {
                    ThemeInfo themeInfo = (ThemeInfo) tag2;
                    this.fragment.gridAdapter.bindThemeView(viewHolder, themeInfo);
                }
            }
        }
    }
}
