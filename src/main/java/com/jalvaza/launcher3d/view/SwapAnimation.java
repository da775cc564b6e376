/*
 * Exchanges the positions of two grid children: each moves in a straight line toward the other's
 * starting cell. Every update is written into their GridCells and applied relative to the grid's
 * start translation. At the end the children are also swapped in the grid's child order, so the
 * index order matches their new places.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

class SwapAnimation extends AnimationAdapter {

	final PageGridLayout owner;
	final GridCell swapA;
	final int startAX;
	final int endAX;
	final int startAY;
	final int endAY;
	final GridCell swapB;
	final GLView childA;
	final float originX;
	final float originY;
	final GLView childB;

	SwapAnimation(PageGridLayout owner, GridCell ca, int aax, int bbx,
			int aay, int bby, GridCell cb, GLView a, float x, float y, GLView b) {
		this.owner = owner;
		this.swapA = ca;
		this.startAX = aax;
		this.endAX = bbx;
		this.startAY = aay;
		this.endAY = bby;
		this.swapB = cb;
		this.childA = a;
		this.originX = x;
		this.originY = y;
		this.childB = b;
	}

	@Override
	public void onAnimationUpdate(float value) {
		// B follows the same path backwards: startAX 0, endAX 200 and value 0.25 put A at 50 and B
		// at 150.
		swapA.cellX = (int) (startAX + (endAX - startAX) * value);
		swapA.cellY = (int) (startAY + (endAY - startAY) * value);
		swapB.cellX = (int) (endAX + (startAX - endAX) * value);
		swapB.cellY = (int) (endAY + (startAY - endAY) * value);
		childA.setLocalPosition(originX + MeasureSpec.toWorldUnits(swapA.cellX),
				originY + MeasureSpec.toWorldUnits(swapA.cellY), 0);
		childB.setLocalPosition(originX + MeasureSpec.toWorldUnits(swapB.cellX),
				originY + MeasureSpec.toWorldUnits(swapB.cellY), 0);
		owner.invalidate();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.animating = false;
		int aIndex = owner.indexOfChild(childA);
		int bIndex = owner.indexOfChild(childB);
		owner.swapChildren(aIndex, bIndex);
	}
}
