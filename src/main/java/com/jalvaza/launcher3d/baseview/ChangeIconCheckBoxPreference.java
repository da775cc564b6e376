/*
 * Restyles the platform check box in its row after each bind. It looks up the framework id named
 * "checkbox", and if that view is a CheckBox it swaps the button drawable and background for app
 * resources and scales it to 70 percent.
 */
package com.jalvaza.launcher3d.baseview;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.show.launcher2.R;
import com.nineoldandroids.view.ViewHelper;

public class ChangeIconCheckBoxPreference extends CheckBoxPreference {

	public ChangeIconCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChangeIconCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChangeIconCheckBoxPreference(Context context) {
		super(context);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// getIdentifier returns 0 when no such id exists; the instanceof check then skips the
		// styling whenever no CheckBox is found.
		int id = getContext().getResources().getIdentifier("checkbox", "id", "android");
		View checkboxView = view.findViewById(id);
		DebugLog.log("checkboxpreference ? --- >" + checkboxView + " " + id);
		if (checkboxView != null && checkboxView instanceof CheckBox) {
			((CheckBox) checkboxView).setButtonDrawable(R.drawable.ic_launcher);
			((CheckBox) checkboxView).setBackgroundResource(R.drawable.selector_settings_checkbox);
			ViewHelper.setScaleX((CheckBox) checkboxView, 0.7f);
			ViewHelper.setScaleY((CheckBox) checkboxView, 0.7f);
		}
	}

}
