/*
 * Blends the host activity's background colour as the theme list scrolls. The fraction of the top
 * row still visible sets how far the background moves from the top theme's colour toward the next
 * theme's colour. The current colour is pushed only when the top row changes. Each scroll start
 * asks the fragment to load more themes.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.view.View;

import com.jalvaza.launcher3d.baseview.ScrollListener;
import com.jalvaza.launcher3d.themes.ThemeAndWallpaperActivity;

class ThemeListScrollListener implements ScrollListener {
    final ThemeListFragment fragment;

    ThemeListScrollListener(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            View v = fragment.listView.getChildAt(0);
            if (v == null || v.getHeight() <= 0) {
                return;
            }
            // Visible fraction of the top row: a 200px row whose bottom sits at 50px gives 0.25,
            // so setBackgroundProgress receives 0.75.
            float percent = (float) v.getBottom() / (float) v.getHeight();
            if (percent > 1f) {
                percent = 1f;
            }
            if (percent < 0) {
                percent = 0;
            }
		/* 背景渐变 */
            if (fragment.getActivity() instanceof ThemeAndWallpaperActivity) {
                // getPicColor is parsed as base-16 text; any parse or index exception, such as at
                // the last row where firstVisibleItem + 1 has no theme, ends in the empty catch
                // and that frame is skipped.
                int compareColor = Integer.valueOf(fragment.themes.get(firstVisibleItem + 1).getPicColor(), 16);
                int curColor = Integer.valueOf(fragment.themes.get(firstVisibleItem).getPicColor(), 16);
                // selectedIndex keeps setCurColor from running on every scroll step within the
                // same top row.
                if (fragment.selectedIndex != firstVisibleItem) {
                    ((ThemeAndWallpaperActivity) fragment.getActivity()).setCurColor(curColor);
                    fragment.selectedIndex = firstVisibleItem;
                }
                ((ThemeAndWallpaperActivity) fragment.getActivity()).setBackgroundProgress(compareColor, 1 - percent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onScrollStart() {
        fragment.loadThemes();
    }

    @Override
    public void onScrollStop() {

    }
}
