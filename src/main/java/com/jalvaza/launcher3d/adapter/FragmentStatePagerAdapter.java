/*
 * Pager adapter that keeps one Fragment per page position, together with a saved state for each
 * page that has been destroyed. Page-add and page-remove operations are gathered into a single
 * FragmentTransaction, begun lazily in instantiateItem or destroyItem and committed in
 * finishUpdate, following the call order ViewPager uses for a PagerAdapter. Subclasses supply
 * pages through createFragment, and isRecyclingEnabled decides whether cached pages are reused or
 * rebuilt. saveState and restoreState carry both lists through a Bundle, using the "states" array
 * and one "f"+position key for each page still added.
 */
package com.jalvaza.launcher3d.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Open transaction for the current update pass; null between finishUpdate and the next add or
     * remove.
     */
    private FragmentTransaction curTransaction = null;

    /**
     * Indexed by page position and padded with nulls; holds the state captured when a page was
     * destroyed.
     */
    private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
    /**
     * Indexed by page position and padded with nulls; a null entry means no page is cached there.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * The page that currently shows its menu and has its user-visible hint set, compared by
     * identity in setPrimaryItem.
     */
    private Fragment curPrimaryFragment = null;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment createFragment(int i);

    // when true, pages are always rebuilt and destroyed pages are removed
    public abstract boolean isRecyclingEnabled();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (isRecyclingEnabled()) {
            Fragment fragment = (Fragment) object;
            if (curTransaction == null) {
                curTransaction = fragmentManager.beginTransaction();
            }
            // Pads with nulls so set() works; destroying page 3 with an empty list adds entries 0
            // to 3.
            while (savedStates.size() <= position) {
                savedStates.add(null);
            }
            // State is saved only for a fragment still attached to the manager; otherwise the slot
            // keeps null or an earlier state.
            if (fragment != null && fragment.isAdded()) {
                savedStates.set(position,
                        fragmentManager.saveFragmentInstanceState(fragment));
            }
            // Clearing the slot makes the next instantiateItem for this position build a new
            // fragment.
            fragments.set(position, null);

            curTransaction.remove(fragment);
            DebugLog.log("view page count destroy --- >" + position + " "
                    + fragment + " " + fragments.size());
        }

    }

    @Override
    public void finishUpdate(ViewGroup view) {
        if (curTransaction != null) {
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, and executePendingTransactions applies it at once so the page views exist
            // before ViewPager checks them.
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment;
        if (fragments.size() > position) {
            fragment = fragments.get(position);
            if (isRecyclingEnabled()) {
                // Recycling forces a new fragment even when one is cached at this position.
                fragment = null;
            }
            DebugLog.log("view page count --- >" + position + " " + fragment
                    + " " + fragments.size());
            if (fragment != null) {
                return fragment;
            }
        }
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        fragment = createFragment(position);
        if (savedStates.size() > position) {
            Fragment.SavedState state = savedStates.get(position);
            if (state != null) {
                // The saved state has to be set before the add transaction is committed, because
                // setInitialSavedState is only accepted while the fragment is not yet added.
                fragment.setInitialSavedState(state);
            }
        }
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // New pages start without a menu and without the visible hint; setPrimaryItem turns both
        // on for the page shown.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);

        fragments.set(position, fragment);
        curTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable fss[] = bundle.getParcelableArray("states");
            savedStates.clear();
            fragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            Iterator<String> iterator = bundle.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Only page keys start with "f"; "states" does not, so it is skipped. A key "f4"
                // gives index 4.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (fragments.size() <= index) {
                            fragments.add(null);
                        }
                        f.setMenuVisibility(false);
                        fragments.set(index, f);
                    } else {
                        // A key the manager cannot resolve is logged and skipped, leaving a null
                        // slot, which makes instantiateItem create that page again.
                        Log.w("FragmentStatePagerAdapter", "Bad fragment at key "
                                + key);
                    }
                }
            }
        }
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = null;
        if (savedStates.size() > 0) {
            bundle = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates
                    .size()];
            savedStates.toArray(fss);
            bundle.putParcelableArray("states", fss);
        }
        for (int i = 0; i < fragments.size(); i++) {
			Fragment f = fragments.get(i);
            if (f != null && f.isAdded()) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String key = "f" + i;
                fragmentManager.putFragment(bundle, key, f);
            }
        }
        return bundle;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != curPrimaryFragment) {
            if (curPrimaryFragment != null) {
                curPrimaryFragment.setMenuVisibility(false);
                curPrimaryFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            curPrimaryFragment = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup paramViewGroup) {
    }

}
