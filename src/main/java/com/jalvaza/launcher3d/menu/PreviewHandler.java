/*
 * Base AdStateCallback for preview mode that holds the host and the workspace the host returns at
 * construction. Both add-screen denial callbacks show the same toast, and scrolling is always
 * refused. Touch down and up just report the flag set by setActive, so whoever calls setActive
 * decides whether touches count as handled.
 */
package com.jalvaza.launcher3d.menu;

import android.view.MotionEvent;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.view.Workspace;
import com.show.launcher2.R;

public abstract class PreviewHandler implements AdStateCallback {
	
	protected final PreviewHost host;
	protected final Workspace view;
	
	protected boolean touchHandled;
	
	public PreviewHandler(PreviewHost previewHost) {
		host = previewHost;
		view = previewHost.getWorkspace();
	}
	
	@Override
    public void showAddScreenDenied() {
		Launcher.getInstance().showToast(Launcher.getInstance().getString(R.string.preview_cannot_addscreen));
    }
	
	@Override
    public void onAddScreenDenied(int pageIndex) {
		Launcher.getInstance().showToast(Launcher.getInstance().getString(R.string.preview_cannot_addscreen));
    }
	
	@Override
    public boolean canScroll() {
		return false;
	}
	
	@Override
    public boolean onTouchDown(MotionEvent event) {
		return touchHandled;
	}
	
	@Override
    public boolean onTouchUp(MotionEvent event) {
	    return touchHandled;
    }
	
	@Override
	public int getPageIndex() {
		return view.getCurrentPage();
	}
	
	public void setActive(boolean p) {
		touchHandled = p;
	}
	
}
