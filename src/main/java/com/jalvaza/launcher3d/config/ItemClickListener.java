/*
 * Handles a tap on a search result: it records the tapped activity in table_apps unless that table
 * already holds a row with the same class name, then finds the launcher's AppInfo for that
 * component and asks the launcher to start it.
 */
package com.jalvaza.launcher3d.config;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.AppInfo;

class ItemClickListener implements AdapterView.OnItemClickListener
{

	final AllAppsSearchActivity activity;
	
	ItemClickListener(AllAppsSearchActivity allappssearchactivity)
	{
		activity = allappssearchactivity;
	}

    /**
     * when one item is clicked, this listener records it and opens the
     * corresponding application
     */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ResolveInfo firstPart = activity.searchResults.get(position);
        // Scans every history row; rows are matched on class name alone, so the same class name
        // under another package also counts as a duplicate.
        Cursor itemCursor = activity.database.query("table_apps", null, null, null, null, null, null);
        boolean duplicate = false;
        while (itemCursor.moveToNext())
        {
            if (itemCursor.getString(itemCursor.getColumnIndex("name")).equals(firstPart.activityInfo.name))
            {
            	duplicate = true;
            }
        }
        itemCursor.close();
        ContentValues appItem = new ContentValues();
        // Inserting only when no match was found keeps one history row per class name.
        if (!duplicate)
        {
            appItem.put("name", firstPart.activityInfo.name);
            appItem.put("packagename", firstPart.activityInfo.packageName);
            activity.database.insert("table_apps", null, appItem);
        }
        /**
         * when one item is clicked, the corresponding app's appinfo will be
         * got, and then the application is opened
         */
        try
		{
			String packageName = firstPart.activityInfo.packageName;
			String className = firstPart.activityInfo.name;
			ComponentName componentName = new ComponentName(packageName, className);
			System.out.println("allapps search appinfo --->" + componentName.toString());
			AppInfo appInfo = null;
			// When several shortcut items share the component, the last one wins; when none
			// matches, appInfo stays null.
			for (int i = 0; i < activity.shortcutItems.size(); i++)
			{
				if (activity.shortcutItems.get(i).componentName.equals(componentName))
				{
					appInfo = activity.shortcutItems.get(i);
				}
			}
			// Any exception here, such as a missing launcher instance or shortcut list, is caught
			// and printed, and the history row written above is kept.
			Launcher.getInstance().launchApp(appInfo, false);
		}
		catch (Exception e)
		{
			System.out.println("allapps search exception --->" + e.toString());
		}

	}

}
