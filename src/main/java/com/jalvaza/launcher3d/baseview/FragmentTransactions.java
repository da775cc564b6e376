/*
 * Static helpers that each open one transaction on the given FragmentManager and commit it with
 * commitAllowingStateLoss, so a commit after the host's state is saved goes through instead of
 * throwing, at the risk of that change being lost on restore. Only replaceFragment adds a back
 * stack entry and an open transition.
 */
package com.jalvaza.launcher3d.baseview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentTransactions {

    public static void showFragment(FragmentManager manager, Fragment fragment) {
        FragmentTransaction trans = manager.beginTransaction();
        // Show and hide act only on a fragment that is already added; otherwise an empty
        // transaction is committed.
        if (fragment.isAdded()) {
            trans.show(fragment);
        }
        trans.commitAllowingStateLoss();
    }


    public static void addFragment(FragmentManager manager, Fragment fragment, int layoutid) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(layoutid, fragment);
        transaction.commitAllowingStateLoss();

    }

    public static void hideFragment(FragmentManager manager, Fragment fragment) {
        FragmentTransaction trans = manager.beginTransaction();
        if (fragment.isAdded()) {
            trans.hide(fragment);
        }
        trans.commitAllowingStateLoss();
    }

    public static void replaceFragment(FragmentManager manager, Fragment fragment, int layoutid) {
        FragmentTransaction trans = manager.beginTransaction();
        trans.replace(layoutid, fragment);
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trans.addToBackStack(null);
        trans.commitAllowingStateLoss();

    }
}
