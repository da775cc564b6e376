/*
 * Builds a grid dialog that lets the user pick either an installed app or one of a fixed set of
 * text labels, depending on the "type" extra of the Intent it is built with. The Intent
 * constructor fills resolveInfos (type 2) or chooserItems (type 1), then binds an AppGridAdapter
 * that reads those lists and the type back from this dialog. The click listeners read the key
 * extra and the callback given to setCallback, so setCallback must be called before the user taps
 * an item, or taps do nothing.
 */
package com.jalvaza.launcher3d.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.GridView;

import com.jalvaza.launcher3d.LauncherApplication;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.List;

class AppChooserDialog extends Dialog {
	

	private GridView gridView;

	private Button cancelButton;

	private Context context;
	

	
	/**
	 * Filled only when type is 2; an entry is null when resolveActivity finds no matching
	 * activity, and getView skips such entries.
	 */
	List<ResolveInfo> resolveInfos = new ArrayList<ResolveInfo>();
	ArrayList<ChooserItem> chooserItems = new ArrayList<ChooserItem>();

	
	
	/**
	 * Both constructors go through this one, so the layout and grid view exist before the Intent
	 * constructor looks up the cancel button.
	 */
	public AppChooserDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.grid_view_layout);
		gridView = (GridView) findViewById(R.id.grid_view_dialog);
	}

	private Intent intent;
	
	 /**
	  * key and type are copied from the Intent; type 2 shows apps, type 1 shows the fixed labels,
	  * and any other value gives an empty grid because the adapter then counts 0.
	  */
	 String key;
	 int type;
	

	public void setCallback(ChooserCallback callback) {
		this.callback = callback;
	}

	ChooserCallback callback;

	public AppChooserDialog(Context context, Intent intent) {
		this(context, R.style.DownloadAppDialog);
		this.intent = intent;
		key = intent.getStringExtra("key");
		type = intent.getIntExtra("type", 0);
		
		
		cancelButton = (Button) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(new DismissClickListener(this));
		String[] temps;
		if (type == 2) {
			List<AppInfo> apps = LauncherApplication.getInstance().getModel().getAppInfos();
			// Each app known to the launcher model is resolved by its component with
			// MATCH_DEFAULT_ONLY; a failure for one app is printed and skipped, so the remaining
			// apps still load.
			for (int i = 0; i < apps.size(); i++) {
				try {
					Intent newIntent = new Intent();
					newIntent.setComponent(apps.get(i).componentName);
					ResolveInfo queryIntentActivities = context
							.getPackageManager().resolveActivity(newIntent,
									PackageManager.MATCH_DEFAULT_ONLY);
					resolveInfos.add(queryIntentActivities);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (type == 1) {
			
			
				temps = new String[] { "桌面设置", "快速搜索", "3D选屏", "通知栏", "桌面菜单", "隐藏应用"};
				for (int i = 0; i < temps.length; i++) {
					// Both numeric arguments are 0 for every label.
					chooserItems.add(new ChooserItem(temps[i], 0, 0));
				}
			
		} 
		gridView.setNumColumns(3);
		// The adapter reads the lists through this dialog, so it is bound only after they are
		// filled.
		bindAdapter();

		setCanceledOnTouchOutside(true);
	}

	private void bindAdapter() {
		AppGridAdapter appGridAdapter = new AppGridAdapter(AppChooserDialog.this,context);
		gridView.setAdapter(appGridAdapter);
	}

}
