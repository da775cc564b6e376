/*
 * Pairs a request-code check with a handler for an activity result's intent.
 */
package com.jalvaza.launcher3d;

import android.content.Intent;

public interface ActivityResultHandler {

	boolean canHandle(int requestCode);

	void onActivityResult(int requestCode, Intent intent);

}
