/*
 * Adds a screen to the ring when its animation ends: the insertion index follows startPage, and
 * the new page becomes current and the new startPage. Its local matrix is built in the owner's
 * startMatrix and endMatrix, which are overwritten as scratch. During the animation rotation stays
 * zero, since the expression ends in a factor of 0.0F.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;
import com.kusoman.math.Matrix4f;

class ScreenAddListener extends AnimationAdapter
{
    final CubeEffect owner;

    ScreenAddListener(CubeEffect owner)
    {
        this.owner = owner;
    }

    public void onAnimationUpdate(float f)
    {
        owner.rotation = (-Angles.FULL_TURN / (float)(owner.view.getCount()+1) * (0.0F));
        owner.view.invalidate();
    }

    public void onAnimationEnd(Animation animation)
    {
        int newIndex = 0 ;
        // Insert after startPage, or at startPage itself when it equals the count: count 3 with
        // startPage 1 gives 2, startPage 3 gives 3.
        if(owner.startPage == owner.view.getCount()){
            newIndex = owner.startPage;
        }else{
            newIndex = owner.startPage+1;
        }
        DebugLog.log("add screen index --- >" + newIndex +" " + owner.startPage) ;
        owner.view.insertScreenLayout(newIndex);
        owner.view.setCurrentPage(newIndex);
        // The new page stands in front at rotation 0: the ring's pages count from it (as a removal steps startPage).
        owner.startPage = newIndex;

        float width = owner.view.getContentX();
        // count is read after the insert, so it includes the new page.
        int count = owner.view.getCount();
        // With more than two pages the new page goes out by targetRadius and turns by
        // FULL_TURN/count*count; with two or fewer it goes out by 0.25 and turns count-1 steps,
        // FULL_TURN/2 for two pages.
        if(count>2){
            owner.targetRadius = (width + 0.15F) * 0.5F / RandomUtils.tan(3.1415927F / count);
            Matrix4f local = owner.startMatrix;
            Matrix4f page = owner.endMatrix;
            local.setIdentity();
            page.setIdentity();
            page.setTranslate(-width * 0.5F, 0.0F, owner.targetRadius);
            local.multiplyB(page);
            page.setIdentity();
            page.rotY(Angles.FULL_TURN / (float)count * (float)count);
            local.multiplyB(page);
            page.setIdentity();
            page.setTranslate(width * 0.5F, 0.0F, 0.0F);
            local.multiplyB(page);
            owner.setActive(false);
            owner.view.getItem(newIndex).setLocalMatrix(local);
        }else{
            owner.targetRadius = (width + 0.15F) * 0.5F / RandomUtils.tan(3.1415927F / count);
            Matrix4f local = owner.startMatrix;
            Matrix4f page = owner.endMatrix;
            local.setIdentity();
            page.setIdentity();
            page.setTranslate(-width * 0.5F, 0.0F, 0.25F);
            local.multiplyB(page);
            page.setIdentity();
            page.rotY(Angles.FULL_TURN / (float)count * (float)(count-1));
            local.multiplyB(page);
            page.setIdentity();
            page.setTranslate(width * 0.5F, 0.0F, 0.0F);
            local.multiplyB(page);
            owner.setActive(false);
            owner.view.getItem(newIndex).setLocalMatrix(local);
        }
    }
}
