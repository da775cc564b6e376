/*
 * Snaps the ring around the captured page while a screen is removed, then deletes that screen and
 * steps startPage back by one.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class ScreenRemoveListener extends AnimationAdapter
{
    final CubeEffect owner;
    final int pageIndex;
    ScreenRemoveListener(CubeEffect owner, int pageIndex)
    {
        this.owner = owner;
        this.pageIndex = pageIndex;
    }

    public void onAnimationUpdate(float f)
    {
        owner.layoutSnapping(pageIndex, f);
        owner.view.invalidate();
    }
    public void onAnimationStart(Animation animation)
    {
        float gap = owner.view.getContentX() + 0.15F; 
        int count = owner.view.getCount();
        // The radius uses the count from before the deletion.
        owner.targetRadius = gap * 0.5F / RandomUtils.tan(3.1415927F / count);
    }

    public void onAnimationEnd(Animation animation)
    {
        owner.view.deleteScreenLayout(pageIndex);
        // Adding the new count before the modulo keeps it non-negative: startPage 0 with 3 pages
        // left becomes 2.
        owner.startPage = (owner.startPage - 1 + owner.view.getCount()) % owner.view.getCount();
        DebugLog.log("");
        owner.setActive(false);
    }
}
