/*
 * Inflates the layout from getLayoutId against its container without attaching it, then calls
 * initViews and initData in that order before returning the view. findView searches that inflated
 * view, so it can only be used from initViews onward.
 */
package com.jalvaza.launcher3d.baseview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

	private View contentView;

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract int getLayoutId();

	protected <T extends View> T findView(int id) {
		return (T) contentView.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(getLayoutId(), container, false);
		initViews();
		initData();
		return contentView;
	}

}
