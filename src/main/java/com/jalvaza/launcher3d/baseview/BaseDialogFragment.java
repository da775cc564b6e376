/*
 * Shows a subclass layout in a dialog window that is full width, wrapped in height, and placed at
 * the gravity from getGravity. onCreateView removes the title and the window background, inflates
 * the layout into contentView and calls initViews. It then applies the padding and window
 * attributes, calls initData and fades the content in. findView searches contentView, so it only
 * works from initViews onward.
 */
package com.jalvaza.launcher3d.baseview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jalvaza.launcher3d.util.ViewFadeUtils;

public abstract class BaseDialogFragment extends DialogFragment {

	View contentView;

	/**
	 * The default Gravity.BOTTOM is replaced by getGravity on every onCreateView.
	 */
	int gravity = Gravity.BOTTOM;
	private DialogInterface.OnDismissListener dismissListener;
	private int padding = 0;

	public abstract void initViews();

	public abstract void initData();

	/**
	 * Pixel padding for all four sides of the decor view; it only takes effect if set before
	 * onCreateView runs.
	 */
	protected void setPadding2(int padding2) {
		padding = padding2;
	}

	public abstract int getLayoutId();

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) contentView.findViewById(id);
	}

	protected abstract int getGravity();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new FragmentBackDialog(this, getActivity());
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Window win = getDialog().getWindow();
		// Window features must be requested before content is added, which is why this runs before
		// the layout is inflated.
		win.requestFeature(Window.FEATURE_NO_TITLE);
		win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
		gravity = getGravity();
		contentView = inflater.inflate(getLayoutId(), null);
		initViews();
		win.getDecorView().setPadding(padding, padding, padding, padding);
		WindowManager.LayoutParams params = win.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = gravity;
		win.setAttributes(params);
		initData();
		// Bottom dialogs fade in with animateVisibility; any other gravity uses the callback
		// variant.
		if (gravity == Gravity.BOTTOM) {
			ViewFadeUtils.animateVisibility(contentView, true, null);
		} else {
			ViewFadeUtils.animateVisibilityWithCallback(contentView, true, null);
		}
		return contentView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
	}
}
