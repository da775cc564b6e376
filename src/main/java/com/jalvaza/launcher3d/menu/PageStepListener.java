/*
 * Steps the owner's page layout toward the captured page on each frame and, once finished, hands
 * over to the owner's settle animation and logs the index.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class PageStepListener extends AnimationAdapter
{
    final CubeEffect owner;
    final int pageIndex;
    PageStepListener(CubeEffect owner, int pageIndex)
    {
        this.owner = owner;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onAnimationUpdate(float f)
    {
        owner.layoutPages(pageIndex, f);
        owner.view.invalidate();
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        owner.startSettleAnimation();
        DebugLog.log("base page --- >"+pageIndex);
    }
}
