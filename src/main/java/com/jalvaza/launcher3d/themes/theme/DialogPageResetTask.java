/*
 * Runnable that reshows the dialog fragment's preview for its last selected position, then returns
 * the pager and radio indicator to the first page.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.widget.RadioButton;

class DialogPageResetTask implements Runnable {
    final ChangeThemeDIalogFragment fragment;

    DialogPageResetTask(ChangeThemeDIalogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showPreview(fragment.lastPosition);
        fragment.previewPager.setCurrentItem(0);
        ((RadioButton) fragment.indicatorGroup.getChildAt(0)).setChecked(true);
    }
}
