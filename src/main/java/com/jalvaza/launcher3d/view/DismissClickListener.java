/*
 * Click listener that dismisses its text dialog; any clicked view has the same effect.
 */
package com.jalvaza.launcher3d.view;

import android.view.View;

import com.jalvaza.launcher3d.dialog.TextDialog;

class DismissClickListener implements View.OnClickListener {
    final Workspace workspace;
    final TextDialog dialog;
    
    DismissClickListener(Workspace oWorkspace, TextDialog oDialog) {
		workspace = oWorkspace;
		dialog = oDialog;
	}
    @Override
    public void onClick(View v) {			
		dialog.dismiss();
	}
}
