/*
 * Activity that only shows the time_ad_dialog layout, with no logic of its own.
 */
package com.jalvaza.launcher3d.activity;

import android.app.Activity;
import android.os.Bundle;

import com.show.launcher2.R;

public class TimeDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.time_ad_dialog); // 自定义的布局文件
	
	}

}
