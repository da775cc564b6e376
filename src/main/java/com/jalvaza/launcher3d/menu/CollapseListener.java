/*
 * Plays an expand in reverse on the owner's spinning layout: progress runs from 1 down to 0 around
 * the captured page, and the view's current page is restored before the optional callback runs.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class CollapseListener extends AnimationAdapter
{
    final CubeEffect owner;
    final int pageIndex;
    final Runnable callback;
	CollapseListener(CubeEffect owner, int pageIndex, Runnable callback) {
	    this.owner = owner;
        this.pageIndex = pageIndex;
        this.callback = callback;
	}
	
	@Override
	public void onAnimationUpdate(float f)
	{
        owner.layoutSpinning(1.0F - f, pageIndex);
        owner.view.invalidate();
	}
	
	@Override
	public void onAnimationStart(Animation animation)
	{
	    float gap = owner.view.getContentX() + 0.15F; 
	    int count = owner.view.getCount();
	    owner.targetRadius = gap * 0.5F / RandomUtils.tan(3.1415927F / count);
	    owner.startRadius = gap * 0.5F / RandomUtils.tan(Angles.FULL_TURN * 0.5F / count);
        // Laying out at 1 before the first frame matches what the first update draws at f=0; the
        // owner's page is set to 0 here and the view's page is set back at the end.
        owner.layoutSpinning(1.0F, pageIndex);
        owner.setCurrentPage(0);
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
        owner.view.setCurrentPage(pageIndex);
        owner.view.refreshOffset();
		if(callback != null)
			callback.run();
	}
}
