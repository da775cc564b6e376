/*
 * Runnable that dismisses its FragmentBackDialog; FragmentBackDialog.cancel hands one to
 * ViewFadeUtils.
 */
package com.jalvaza.launcher3d.baseview;

class DismissRunnable implements Runnable {

    final FragmentBackDialog dialog;

    DismissRunnable(FragmentBackDialog fragmentbackdialog) {
        dialog = fragmentbackdialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
