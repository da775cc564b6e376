/*
 * Runs layoutSpread backwards, from 1 to 0, for CubeTransition.expand, with the same start work as
 * SlideInListener; the end commits page transforms, refreshes the offset and runs the callback,
 * leaving combined child bounds alone.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class SlideOutListener extends AnimationAdapter
{
    final CubeTransition owner;
    final int pageIndex;
    final Runnable callback;

	SlideOutListener(CubeTransition owner, int pageIndex, Runnable callback) {
	    this.owner = owner;
        this.pageIndex = pageIndex;
        this.callback = callback;
	}
	
	@Override
	public void onAnimationUpdate(float f)
	{
        // Passing 1-f lets the same layout method undo the spread.
        owner.layoutSpread(1.0F - f, pageIndex);
        owner.view.invalidate();
	}
	
	public void onAnimationStart(Animation animation)
	{
	    owner.depth = owner.view.getContentX() * 1.05F * 0.5F / RandomUtils.tan(CubeTransition.ANGLE * 0.5F);
        owner.view.commitTransform();
	}

    public void onAnimationEnd(Animation animation)
    {
        int count = owner.view.getCount();
        for(int i = 0; i < count; i++)
            owner.view.getItem(i).commitTransform();

        owner.view.refreshOffset();
        if(callback != null)
            callback.run();
    }
}
