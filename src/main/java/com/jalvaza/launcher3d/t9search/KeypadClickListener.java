/*
 * Handles long presses on the T9 keypad keys, told apart by the drawable id from getTag2.
 */
package com.jalvaza.launcher3d.t9search;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.jalvaza.launcher3d.config.AllAppsSearchActivity;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLView;
import com.show.launcher2.R;

class KeypadClickListener implements CullChecker {
	final T9SearchPanel panel;

	KeypadClickListener(T9SearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean onLongClick(GLView view) {

		switch (view.getTag2()) {
		// Long-pressing 0 empties the query and hides the search. It then opens
		// AllAppsSearchActivity after a 200 delay on the launcher's handler, and returns false.
		case R.drawable.btn_num0:
			panel.clearInput();
			panel.host.hideSearch();
			final Intent intent = new Intent(panel.launcher.getLauncher(),
					AllAppsSearchActivity.class);
			panel.launcher.getLauncher().getHandler()
					.postDelayed(new LaunchActivityTask(this, intent), 200);

			break;
		case R.drawable.btn_backspace:
			// Long-pressing backspace clears the whole query and vibrates for 40 ms; this is the
			// only case reported as handled.
			panel.clearInput();
			Vibrator v = (Vibrator) panel.launcher.getLauncher().getSystemService(
					Context.VIBRATOR_SERVICE);
			v.vibrate(40);

			return true;

		}
		return false;
	}

}
