package com.jalvaza.launcher3d.themes.theme;

import android.os.Handler;
import android.os.Message;

import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;

import java.util.List;

class ThemeListHandler extends Handler {
    final ThemeListFragment fragment;

    ThemeListHandler(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every message, whatever its what, appends the parsed themes in its obj and refreshes the
     * list adapter.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.themes.addAll((List<ThemeInfo>) msg.obj);
        fragment.adapter.notifyDataSetChanged();
    }
}
