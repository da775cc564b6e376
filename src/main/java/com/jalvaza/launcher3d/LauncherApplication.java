package com.jalvaza.launcher3d;

import android.app.Application;

public class LauncherApplication extends Application {
}
