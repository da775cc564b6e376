/*
 * Keeps the application context of whatever context init gets, so no activity is held; release
 * drops it.
 */
package com.jalvaza.opengles2;

import android.content.Context;

/**
 * Holds the application context for the engine while it runs.
 */
public class ResourceManager {
    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void release() {
        context = null;
    }
}
