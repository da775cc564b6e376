/*
 * Moves one grid cell's view between two pixel positions while a tween runs. Each update
 * interpolates the cell's x and y in a straight line and places the view there in world units. End
 * and cancel both pin the cell and view to the end point, so an interrupted move still lands on
 * its target.
 */
package com.jalvaza.launcher3d.view.allapps;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

class  CellAnimation extends AnimationAdapter {
		final Folder folder;
		final CellPosition cell;
		final int startX;
		final int endX;
		final int startY;
		final int endY;
		final GLView view;
		
		CellAnimation(Folder folder, CellPosition cell, int startX, int endX, int startY, int endY, GLView view) {
			this.folder = folder;
			this.cell = cell;
			this.startX = startX;
			this.endX = endX;
			this.startY = startY;
			this.endY = endY;
			this.view = view;
		}
		
		@Override
		public void onAnimationUpdate(float value) {
			// The cast truncates: startX 100 and endX 300 at value 0.5 give 200, and value 1 gives
			// exactly endX.
			cell.x = startX  + (int) ((endX - startX) * value);
			cell.y = startY + (int) ((endY - startY) * value);
			view.setLocalPosition(MeasureSpec.toWorldUnits(cell.x),
					MeasureSpec.toWorldUnits(cell.y), 0);
		}
		
		@Override
		public void onAnimationEnd(Animation animation){
			super.onAnimationEnd(animation);
				System.out.println("animte child to position --- >");
				cell.x = endX;
				cell.y = endY;
				view.setLocalPosition(MeasureSpec.toWorldUnits(cell.x),
						MeasureSpec.toWorldUnits(cell.y), 0);
				view.invalidate();
		}
		
		@Override
		public void onAnimationCancel(Animation animation) {
			
			// Pinning to the end keeps the pixel position in step with the column and row that
			// placeItem set before the tween began.
			super.onAnimationCancel(animation);
			cell.x = endX;
			cell.y = endY;
			System.out.println("animte child to position 1 --- >");
			view.setLocalPosition(MeasureSpec.toWorldUnits(cell.x),
					MeasureSpec.toWorldUnits(cell.y), 0);
		}
	};
