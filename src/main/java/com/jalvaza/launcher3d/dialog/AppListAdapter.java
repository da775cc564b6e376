/*
 * Renders each entry of the dialog's resolveInfos as an icon plus a label. The label tells
 * installed apps apart from ads that still need a download or an install. Rows are built in code
 * on each getView call.
 */
package com.jalvaza.launcher3d.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.util.LauncherUtils;

class AppListAdapter extends BaseAdapter {
	final AppChooserDialog dialog;

	public AppListAdapter(AppChooserDialog dialog) {
		super();
		this.dialog = dialog;
		// Fetched once and used for every icon and label lookup.
		packageManager = dialog.context.getPackageManager();
	}

	private PackageManager packageManager;

	public int getCount() {
		// Count and items come straight from dialog.resolveInfos, which showResolveInfos sets
		// together with this adapter.
		return dialog.resolveInfos.size();
	}

	public Object getItem(int position) {
		return dialog.resolveInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; every call builds a new row.
		LinearLayout layout = new LinearLayout(dialog.context);
		layout.setPadding(15, 15, 15, 15);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		ImageView imageView = new ImageView(dialog.context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(90, 90);
		params.leftMargin = 20;
		params.rightMargin = 15;
		params.gravity = Gravity.CENTER_VERTICAL;
		imageView.setLayoutParams(params);
		ResolveInfo info = dialog.resolveInfos.get(position);
		ComponentName component = new ComponentName(
				info.activityInfo.packageName, info.activityInfo.name);
		// Cached ad icons come first. Next is the activity icon, then defaultIcon if it is usable,
		// then activityInfo.icon as a resource id when positive. For ad rows, that id is the ad's
		// adIndex.
		if (dialog.iconCache.containsKey(info.activityInfo.packageName)) {
			imageView
					.setImageBitmap(dialog.iconCache.get(info.activityInfo.packageName));
		} else {
			Drawable icon = null;
			try {
				icon = packageManager.getActivityIcon(component);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			if (icon == null) {
				if (dialog.defaultIcon != null
						&& !dialog.defaultIcon.isRecycled()) {
					imageView.setImageBitmap(dialog.defaultIcon);
				} else if (info.activityInfo.icon > 0) {
					imageView.setImageResource(info.activityInfo.icon);
				}
			} else {
				// The activity icon is set as the background, not the image.
				imageView.setBackgroundDrawable(icon);
			}
		}

		TextView textView = new TextView(dialog.context);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.RIGHT;
		// This assignment replaces RIGHT, so the label is laid out vertically centered.
		params2.gravity = Gravity.CENTER_VERTICAL;
		textView.setLayoutParams(params2);
		textView.setGravity(Gravity.RIGHT);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(20);
		String packageName = info.activityInfo.packageName;

		if (LauncherUtils.isPackageInstalled(dialog.context, packageName)) {

			// For this one package the loaded label is shown as is. All others have the (推荐) tag
			// removed and fall back to activityInfo.name if loading throws.
			if (!info.activityInfo.packageName.contains("com.baidu.browser")) {
				try {
					String label = info.loadLabel(packageManager).toString()
							.trim();
					label = label.replace("(推荐)", "");
					textView.setText(label);
				} catch (Exception e) {
					String label = info.activityInfo.name;
					textView.setText(label);
				}
			} else {
				String label = info.loadLabel(packageManager).toString().trim();
				textView.setText(label);
			}
		} else {
			// Not installed: the title gets the install suffix if the apk already exists in the
			// download folder, and the download suffix otherwise. The file name matches the one
			// startInstall builds.
			String title = info.activityInfo.name;
			Intent intent = Launcher.getInstance().createDownloadIntent(
					info.activityInfo.targetActivity, title + ".apk",
					packageName, null, 0);
			textView.setText(dialog.isApkDownloaded(intent) ? title + " (安装)"
					: title + " (下载)");
		}

		layout.addView(imageView);
		layout.addView(textView);
		// The row is wrapped in a vertical container before being returned.
		LinearLayout layout2 = new LinearLayout(dialog.context);
		layout2.setOrientation(LinearLayout.VERTICAL);
		layout2.addView(layout);
		return layout2;
	}
}
