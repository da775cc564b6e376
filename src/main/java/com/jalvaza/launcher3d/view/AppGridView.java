/*
 * Grid of app icons placed from the bottom using GridCell layout params. Cells are found by column
 * and row, placed by placeCellReversed and converted to world units, and moved by a timed
 * animation that interpolates the pixel position. searchCell shifts icons one slot at a time
 * toward a target and carries the empty slot along with them. updatePage hides every row outside
 * the current page and the next one.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.view.dock.GridCell;
import com.jalvaza.launcher3d.view.dock.GridView2;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

public class AppGridView extends GridView2{


	public AppGridView() {
		super();
	}

	public AppGridView(int cellCountX, int cellCountY) {
		super(cellCountX, cellCountY);
	}
	/**
	 * Scans the children in order and returns the first one whose cell matches. It returns null
	 * for an empty slot, which moveCell treats as no move.
	 */
	public GLView findCellAt(int cellX, int cellY) {
		GLView view;
		for (int i = 0; i < childCount; i++) {
			view = getItem(i);
			GridCell cell = (GridCell) view.getLayoutParams();
			if (cell.column == cellX && cell.row == cellY) {
				return view;
			}
		}
		return null;
	}
	
	public void layoutCell(GLView view) {
		// Views whose layout params are not a GridCell keep their position. The pixel result of
		// placeCellReversed is converted to world units before it is applied.
		if(view != null && view.getLayoutParams() instanceof GridCell) {
			GridCell lp = (GridCell) view.getLayoutParams();
			lp.placeCellReversed(cellWidth, cellHeight,cellGapX,cellGapY, rowCount,MeasureSpec.toPixels(viewWidth)
					,marginLeft,marginBottom);
			view.setLocalPosition(MeasureSpec.toWorldUnits(lp.x),MeasureSpec.toWorldUnits(lp.y),0);
		}
	}
	
	/**
	 * Saves the current pixel position, writes the new column and row, and recomputes the target
	 * pixels in place. It then posts an animation of 300 * 1000 * 1000 that carries the view from
	 * the old position to the new one. It returns true for any non-null view.
	 */
	boolean moveCell(GLView view, int cellX, int cellY,boolean animate,boolean force) {
		boolean result = false;
		if (view == null) {
			result = false;
		} else {
			GridCell cell = (GridCell) view.getLayoutParams();
			int oldCellX = cell.x;
			int oldCellY = cell.y;
			cell.column = cellX;
			cell.row = cellY;
			cell.placeCellReversed(cellWidth, cellHeight,cellGapX,cellGapY, rowCount,MeasureSpec.toPixels(viewWidth)
					,marginLeft,marginBottom);
			int endCellX = cell.x;
			int endCellY = cell.y;
			AnimationSet set = new AnimationSet();
			set.setDuration(300 * 1000  * 1000);
			CellMoveAnimation animation = new CellMoveAnimation(this,cell,oldCellX,endCellX,oldCellY,endCellY,view);
			set.addListener(animation);
			postRenderCommand(set);
			result = true;
		}
		return result;
	}
	
	/**
	 * Index 0 is the column and index 1 is the row. a comes first when its row is larger, or when
	 * it is on the same row and its column is larger; for example {2,3} comes before {0,2}.
	 */
	boolean isBefore(int[] a, int[] b) {
		return (a[1] > b[1]) || (a[1] == b[1] && a[0] > b[0]) ? true : false;
	}
	@Override
	protected void updatePage(float offsetY) {
		// The visibility pass runs only when the page index changes.
		if(lastPage == getPage()) return;
		lastPage = getPage();
		// only the rows of the current and the next page stay visible
		int minRow =  (int)offsetY*rowCount;
		// The cast applies to offsetY before the multiplication. With offsetY 1.7 and rowCount 4,
		// rows 4 to 11 stay visible.
		int maxRow = ((int)offsetY +2)*rowCount;
		for (int i = 0,size = getCount(); i < size; i++) {
			GLView view = getItem(i);
			GridCell cell = (GridCell) view.getLayoutParams();
			if(cell.row >= minRow && cell.row < maxRow){
				view.setVisibility(0);
			}else{
				view.setVisibility(2);
			}
			
		}
	}

	public void searchCell(int[] from, int[] targetCell) {
		GLView view;
		// from is the empty slot and is updated in place. Each icon found between from and
		// targetCell moves into the current empty slot, and its old slot becomes the new empty
		// one, so the gap ends at targetCell. Empty slots are skipped.
		if(isBefore(targetCell , from)) {
			//   ↙↓↙↓
			    int startY = (from[0] >= columnCount -1) ? (from[1]+1) : from[1];
				// Walks forward in row-major order; if from is in the last column, the walk starts
				// on the next row. Example with 4 columns, from {3,0} and target {1,1}: the icons
				// at (0,1) and (1,1) each move back one slot, and from ends at {1,1}.
				for(int tmpX ,tmpY =  startY; tmpY <= targetCell[1];tmpY++) {
					tmpX =(tmpY == from[1]) ? (from[0] +1):0;
					int stopX = tmpY < targetCell[1] ? columnCount -1: targetCell[0];
					for(; tmpX <= stopX; tmpX++) {
							view = findCellAt(tmpX, tmpY);
							if(moveCell(view,from[0], from[1],true,true)) {
								from[0] = tmpX;
								from[1] = tmpY;
							}
						
					}
				}
		}else {
			//   ↖↑↖↑
			    int startY = (from[0] == 0) ?(from[1]-1) : from[1];
				for(int tmpX,tmpY =  startY; tmpY >= targetCell[1]; tmpY--) {
					tmpX = (tmpY == from[1]) ? from[0] -1: columnCount-1;
					// Walks backward as the mirror of the forward case: full rows go down to
					// column 0, and the target row stops at the target's column.
					int stopX = tmpY > targetCell[1] ? 0: targetCell[0];
					for(; tmpX >= stopX; tmpX--) {
							view = findCellAt(tmpX, tmpY);
							if(moveCell(view,from[0], from[1],true,true)) {
								from[0] = tmpX;
								from[1] = tmpY;
							}
						
					}
				}
		}
		
	
		
	}


}
