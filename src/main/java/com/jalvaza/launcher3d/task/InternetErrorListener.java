/*
 * Confirm handler used when the network is down: it shows the network error toast and closes the
 * dialog without downloading.
 */
package com.jalvaza.launcher3d.task;

import android.view.View;

import com.show.launcher2.R;

class InternetErrorListener implements View.OnClickListener {
	final ShowAppInfoTask owner;

	InternetErrorListener(ShowAppInfoTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.launcher.showToast(R.string.internet_exception);
		owner.owner.dialog.dismiss();
	}
}
