/*
 * Posted 500 ms after AddFolderFollowup. It refreshes the drop-target folder's paged view, then
 * requests a redraw and invalidates that view.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.view.folder.FolderView;

class ReopenFolderTask implements Runnable {
   final AddFolderFollowup followup;
   ReopenFolderTask(AddFolderFollowup oFollowup){
	   followup=oFollowup;
   }

	@Override
	public void run() {
		((FolderView) followup.dragItem.dropCallback).getPagedView().refresh();
		((FolderView) followup.dragItem.dropCallback).requestRedraw();
		((FolderView) followup.dragItem.dropCallback).invalidate();
	}

}
