package com.jalvaza.launcher3d.themes.theme;

import android.os.Handler;
import android.os.Message;

class ThemeListHandler extends Handler {
    final ThemeListFragment fragment;

    ThemeListHandler(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every message, whatever its what, refreshes the list adapter.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.adapter.notifyDataSetChanged();
    }
}
