package com.jalvaza.launcher3d.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * A fragment pager adapter whose subclasses give the fragments and say whether paging wraps
 * around; fragments are created through getItem and never recycled.
 */
public abstract class CircularFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public CircularFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment getItem(int position);

    public abstract boolean isCircular();

    @Override
    public Fragment createFragment(int i) {
        return getItem(i);
    }

    @Override
    public boolean isRecyclingEnabled() {
        return false;
    }
}
