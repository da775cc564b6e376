package com.jalvaza.launcher3d.listener;

public interface OnPositionChangedListener {

	/**
	 * 当位置变化的时候就会回调这个接口
	 * 
	 * @param x
	 *            代表平面的变化x的坐标数值
	 * @param y
	 *            代表平面的变化y的坐标数值
	 * @param z
	 *            代表平面的变化z的坐标数值
	 */
	public void onPositionChanged(float x, float y, float z);
}
