package com.jalvaza.launcher3d.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvaza.launcher3d.service.LauncherService;

/**
 * Starts and binds the launcher service, then closes.
 */
public class LauncherServiceActivity extends Activity {
    LauncherService service;
    private LauncherServiceConnection connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, LauncherService.class);
        startService(intent);
        connection = new LauncherServiceConnection(this);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
        finish();
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        super.onDestroy();
    }
}
