/*
 * Drives the spinning layout forward for an expand around the captured page: start computes the
 * ring radii and commits every transform, each frame lays out at f, and the end fixes the final
 * layout, makes the view clickable and runs the callback.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class ExpandListener extends AnimationAdapter
{
    final CubeEffect owner;
    final int pageIndex;
    final Runnable callback;
	ExpandListener(CubeEffect owner, int pageIndex, Runnable callback) {
	    this.owner = owner;
        this.pageIndex = pageIndex;
        this.callback = callback;
	}
	
	@Override
	public void onAnimationUpdate(float f)
	{
        owner.layoutSpinning(f, pageIndex);
        owner.view.invalidate();
	}
	
    @Override
    public void onAnimationStart(Animation animation)
    {
        float gap = owner.view.getContentX() + 0.15F; 
        int count = owner.view.getCount();
        // Half the gap over the tangent of 180°/count is the inner radius of a count-sided ring;
        // for 4 pages it is gap/2.
        owner.targetRadius = gap * 0.5F / RandomUtils.tan(3.1415927F / count);
        owner.startRadius = gap * 0.5F / RandomUtils.tan(Angles.FULL_TURN * 0.5F / count);
        int i;
        for(i = 0; i < owner.view.getCount(); i++)
            owner.view.getItem(i).commitTransform();

        owner.view.commitTransform();
    }
    
    @Override
    public void onAnimationEnd(Animation animation)
    {
        owner.layoutSpinning(1.0F, 0);
        owner.setCurrentPage(owner.view.getPage());
        owner.view.setClickable();
        owner.view.setCombineChildBounds(true);
        if(callback != null)
            callback.run();
        // The pivots move to the content centre only after the callback has run.
        float contentX = owner.view.getContentX();
        owner.view.setPivotX(contentX * 0.5F);
        owner.view.setPivotY(owner.view.getContentY() * 0.5F);
    }
}
