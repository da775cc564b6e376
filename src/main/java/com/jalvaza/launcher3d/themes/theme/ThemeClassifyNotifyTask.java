package com.jalvaza.launcher3d.themes.theme;

import com.jalvaza.launcher3d.changeicon.contents.ThemeClassInfo;

import java.util.List;

class ThemeClassifyNotifyTask implements Runnable {
    final ThemeClassifyListFragment fragment;
    final List<ThemeClassInfo> classes;

    ThemeClassifyNotifyTask(ThemeClassifyListFragment fragment, List<ThemeClassInfo> classes) {
        this.fragment = fragment;
        this.classes = classes;
    }

    /**
     * Posted as a Runnable so the parsed classes are added and the adapter notified on the UI
     * thread.
     */
    @Override
    public void run() {
        fragment.classes.addAll(classes);
        fragment.adapter.notifyDataSetChanged();
    }
}
