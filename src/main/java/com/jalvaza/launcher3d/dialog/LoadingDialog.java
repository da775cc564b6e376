/*
 * Fragment dialog that shows the loading_dialog layout centered, with 70dp of padding converted to
 * pixels. It fills BaseDialogFragment's hooks and loads no data.
 */
package com.jalvaza.launcher3d.dialog;

import android.view.Gravity;

import com.jalvaza.launcher3d.baseview.BaseDialogFragment;
import com.jalvaza.launcher3d.changeicon.log.DensityUtil;
import com.show.launcher2.R;

public class LoadingDialog extends BaseDialogFragment{

	/**
	 * 初始化view
	 */
	@Override
	public void initViews() {
		this.setPadding2(DensityUtil.dip2px(getActivity(),70));
	}
	
	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
	}

	
	/**
	 * 获取布局id
	 */
	@Override
	public int getLayoutId() {
		return R.layout.loading_dialog;
	}

	@Override
	protected int getGravity() {
		return Gravity.CENTER;
	}

}
