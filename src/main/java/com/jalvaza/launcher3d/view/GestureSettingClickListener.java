/*
 * Click listener that dismisses its text dialog and then starts GestureSettingActivity with an
 * explicit Intent.
 */
package com.jalvaza.launcher3d.view;

import android.content.Intent;
import android.view.View;

import com.jalvaza.launcher3d.dialog.TextDialog;
import com.jalvaza.launcher3d.settings.GestureSettingActivity;

class GestureSettingClickListener implements View.OnClickListener {
    final Workspace workspace;
    final TextDialog dialog;
    
    GestureSettingClickListener(Workspace oWorkspace, TextDialog oDialog) {
		workspace = oWorkspace;
		dialog = oDialog;
	}
    @Override
    public void onClick(View v) {			
		dialog.dismiss();
		// The launcher serves as the Context both for the Intent and for the start call.
		workspace. launcher.startActivity(new Intent(workspace.launcher, GestureSettingActivity.class));
			
	}
}
