/*
 * Keeps the theme dialog in step with its preview pager. On each page selection it checks the
 * matching indicator radio button and stores the position in lastPosition, where
 * DialogPageResetTask later reads it. It then shows that page's preview.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

/**
 * 监听当前viewpager的position变化，切换radio
 */
class ThemePageChangeListener implements ViewPager.OnPageChangeListener {
    final ChangeThemeDIalogFragment fragment;

    ThemePageChangeListener(ChangeThemeDIalogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ((RadioButton) fragment.indicatorGroup.getChildAt(position)).setChecked(true);
        fragment.lastPosition = position;
        fragment.showPreview(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
