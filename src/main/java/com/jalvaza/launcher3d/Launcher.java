package com.jalvaza.launcher3d;

import android.app.Activity;

public class Launcher extends Activity {
}
