/*
 * Dialog whose cancel does not dismiss directly: it hides the owning fragment's contentView
 * through ViewFadeUtils and hands over a DismissRunnable for the dismissal, without calling
 * super.cancel.
 */
package com.jalvaza.launcher3d.baseview;

import android.app.Dialog;
import android.content.Context;

import com.jalvaza.launcher3d.util.ViewFadeUtils;

class FragmentBackDialog extends Dialog {

    final BaseDialogFragment fragment;

    FragmentBackDialog(BaseDialogFragment baseDialogFragment, Context context) {
        super(context);
        fragment = baseDialogFragment;
    }

    @Override
    public void cancel() {
        DismissRunnable dismissrunnable = new DismissRunnable(this);
        // The fragment's gravity picks the variant: 80 selects animateVisibility, any other value
        // animateVisibilityWithCallback.
        boolean flag = fragment.gravity == 80;
        if (flag) {
            ViewFadeUtils.animateVisibility(fragment.contentView, false, dismissrunnable);
        } else {
            ViewFadeUtils.animateVisibilityWithCallback(fragment.contentView, false, dismissrunnable);
        }
    }
}
