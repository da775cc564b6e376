/*
 * Click handler for the chooser's cancel button that closes the dialog without calling its
 * callback.
 */
package com.jalvaza.launcher3d.settings;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
	
		final AppChooserDialog dialog;
		
		DismissClickListener(AppChooserDialog dialog){
			this.dialog = dialog;
		}

		public void onClick(View arg0) {
			dialog.dismiss();
		}
	}
