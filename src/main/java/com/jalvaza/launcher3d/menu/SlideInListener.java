/*
 * Runs layoutSpread from 0 to 1 for CubeTransition.collapse: start sets the shared depth, and the
 * end commits every page's transform, refreshes the offset, turns on combined child bounds and
 * runs the callback.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class SlideInListener extends AnimationAdapter
{
    final CubeTransition owner;
    final int pageIndex;
    final Runnable callback;
    

	SlideInListener(CubeTransition owner, int pageIndex, Runnable callback) {
	    this.owner = owner;
        this.pageIndex = pageIndex;
        this.callback = callback;
	}

	@Override
	public void onAnimationUpdate(float f)
	{
        owner.layoutSpread(f, pageIndex);
        owner.view.invalidate();
	}
	
	public void onAnimationStart(Animation animation)
	{
	    // Half the spacing over tan(ANGLE/2) is the distance at which two pages one gap apart
	    // subtend ANGLE.
	    owner.depth = owner.view.getContentX() * 1.05F * 0.5F / RandomUtils.tan(CubeTransition.ANGLE * 0.5F);
        owner.view.commitTransform();
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		int count = owner.view.getCount();
		for(int i = 0; i < count; i++)
			owner.view.getItem(i).commitTransform();

	    owner.view.refreshOffset();
		owner.view.setCombineChildBounds(true);
		if(callback != null)
			callback.run();
	}
}
