/*
 * Sets a shared shell layout as content and inflates each subclass's own layout, named by
 * getLayoutId, into its root LinearLayout. onCreate calls initRootView, then initViews, then
 * initData. Subclasses can therefore look up views with findView in initViews and use them in
 * initData.
 */
package com.jalvaza.launcher3d.baseview;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvaza.launcher3d.dialog.LoadingDialog;
import com.show.launcher2.R;

public abstract class BaseActivity extends FragmentActivity {

	private LinearLayout rootLayout;

	private LoadingDialog loadingDialog;

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract int getLayoutId();

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int resId) {
		return (T) findViewById(resId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		initRootView();
		initViews();
		initData();
	}

	private void initRootView() {
		rootLayout = findView(R.id.ll_root_activity_base);
		int layoutId = getLayoutId();
		View v = getLayoutInflater().inflate(layoutId, null);
		rootLayout.addView(v);
	}

	protected void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isVisible()) {
			loadingDialog.dismiss();
		}
	}

}
