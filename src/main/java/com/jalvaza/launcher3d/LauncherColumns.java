/*
 * Lets implementers inherit the BaseColumns _ID and _COUNT constants.
 */
package com.jalvaza.launcher3d;

import android.provider.BaseColumns;

public interface LauncherColumns extends BaseColumns {
}
