/*
 * Walks every item of every workspace screen in page order, handing each one to a SpriteFilter.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.view.allapps2.SpriteFilter;

class VisitAllItemsTask implements Runnable {

	final Workspace workspace;
	final SpriteFilter visitor;
	
	VisitAllItemsTask(Workspace workspace, SpriteFilter visitor) {
		this.workspace = workspace;
		this.visitor = visitor;
	}

	@Override
	public void run() {
        int screenCount = workspace.getCount();
        for (int i = 0; i < screenCount; i++) {
            ScreenLayout cellLayout = (ScreenLayout) workspace.getItem(i);
            AppScreenView layout = cellLayout.getChildren();
            int count = layout.getCount();
            for (int j = 0; j < count; j++) {
                // A true result returns from run itself, ending the walk across all remaining
                // screens, not just this one.
                if (visitor.accept(layout.getItem(j)))
                    return;
            }
        }
	}
	
}
