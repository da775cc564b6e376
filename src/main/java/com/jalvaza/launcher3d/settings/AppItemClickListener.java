/*
 * Handles a tap on an app cell: it builds an ACTION_MAIN Intent with FLAG_ACTIVITY_NEW_TASK for
 * the resolved activity and passes its URI string, together with the dialog's key, the shown label
 * and the type, to the dialog's callback.
 */
package com.jalvaza.launcher3d.settings;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

class AppItemClickListener implements android.view.View.OnClickListener {
	
		final ResolveInfo info;
		
		final String label;
		
		final AppGridAdapter adapter;
		
		AppItemClickListener(AppGridAdapter adapter,ResolveInfo info,String label){
			this.adapter = adapter;
			this.info = info;
			this.label = label;
		}

		public void onClick(View arg0) {
			// With no key or no callback the tap is ignored, and nothing here dismisses the
			// dialog.
			if (adapter.dialog.key != null && adapter.dialog.callback != null) {

				String pkg = info.activityInfo.packageName;
				String cls = info.activityInfo.name;
				ComponentName component = new ComponentName(pkg, cls);
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// toUri(0) turns the component, action and flags into one string the callback can
				// store.
				intent.setComponent(component);
				adapter.dialog.callback.onUriSelected(adapter.dialog ,
						intent.toUri(0), adapter.dialog.key, label,
						adapter.dialog.type);
			}
		}
	}
