package com.jalvaza.launcher3d.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * this class is used as an activity for searching the installed apps
 */
public class AllAppsSearchActivity extends Activity implements View.OnClickListener
{
	AppSearchAdapter adapter;
	EditText searchBox;
	GridView resultGrid;
	TextView tipsView;
	RelativeLayout noResultLayout;
	ArrayList<String> packageNames = new ArrayList<String>();
	List<ResolveInfo> launchableActivities;
	List<ResolveInfo> searchResults = new ArrayList<ResolveInfo>();
	List<ResolveInfo> recentApps = new ArrayList<ResolveInfo>();
	List<AppInfo> shortcutItems;
	SQLiteDatabase database;
	SharedPreferences prefs;
	AppSearchDbHelper dbHelper = new AppSearchDbHelper(this, "appsearch_database", null, 1);
	ImageButton clearButton;
	RemovalCallback removalCallback;
	int textLength;
	int textStart;
	Handler handler = new RefreshHandler(this);
	Runnable refreshTask = new PeriodicRefreshTask(this);

	/**
	 * Keeps the first entry of each package and removes later ones in place; k is stepped back
	 * after a removal so the element shifted into slot k is checked. A null entry throws, is
	 * swallowed, and leaves the list partly deduplicated.
	 */
	private ArrayList<ResolveInfo> removeDuplicatePackages(ArrayList<ResolveInfo> currentLaunchableActivities)
	{
		try
		{
			for (int i = 0; i < currentLaunchableActivities.size(); i++)
			{
				for (int k = i + 1; k < currentLaunchableActivities.size(); k++)
				{
					if (currentLaunchableActivities.get(i).activityInfo.packageName.equals(currentLaunchableActivities.get(k).activityInfo.packageName))
					{
						currentLaunchableActivities.remove(k);
						k--;
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		return currentLaunchableActivities;
	}

	private void refreshAdapter()
	{
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * this method loads the recently launched apps from both databases
	 */
	private synchronized void loadRecentApps()
	{
		ArrayList<ResolveInfo> currentLaunchableActivities = new ArrayList<ResolveInfo>();
		try
		{
			// A second helper on a different file name; it creates the same tables if missing, so
			// the query finds an empty table rather than failing.
			AppSearchDbHelper mDbHelper3 = new AppSearchDbHelper(this, "database", null, 1);
			SQLiteDatabase mDb3 = mDbHelper3.getReadableDatabase();
			if (mDb3 != null)
			{
				Cursor thirdPartCursor = mDb3.query("table_apps", null, null, null, null, null, null);
				while (thirdPartCursor.moveToNext())
				{
					String address = thirdPartCursor.getString(thirdPartCursor.getColumnIndex("name"));
					String packageName = thirdPartCursor.getString(thirdPartCursor.getColumnIndex("packagename"));
					ComponentName firstComponentName = new ComponentName(packageName, address);
					Intent intent = new Intent();
					intent.setComponent(firstComponentName);
					// resolveActivity returns null for a component that is no longer installed,
					// and such an entry is skipped.
					ResolveInfo firstInfo = getPackageManager().resolveActivity(intent, 0);
					if (firstInfo != null)
						currentLaunchableActivities.add(firstInfo);
				}
				thirdPartCursor.close();
				mDb3.close();
			}
		}
		catch (Exception e)
		{
			Log.v("database", e.toString());
		}

		boolean flag = this.getSharedPreferences("firstrun_preferences", Context.MODE_PRIVATE).getBoolean("zuijin_apps", true);
		if (flag)
		{
			// No commit or apply is called on this editor, so the flag is never written.
			this.getSharedPreferences("firstrun_preferences", Context.MODE_PRIVATE).edit().putBoolean("zuijin_apps", !flag);
		}

		Cursor itemCursor = database.query("table_apps", null, null, null, null, null, null);
		while (itemCursor.moveToNext())
		{
			String address = itemCursor.getString(itemCursor.getColumnIndex("name"));
			String packageName = itemCursor.getString(itemCursor.getColumnIndex("packagename"));
			ComponentName firstComponentName = new ComponentName(packageName, address);
			Intent intent = new Intent();
			intent.setComponent(firstComponentName);
			ResolveInfo firstInfo = getPackageManager().resolveActivity(intent, 0);
			if (firstInfo != null)
				currentLaunchableActivities.add(firstInfo);
		}

		ArrayList<ResolveInfo> currentActivities2 = removeDuplicatePackages(currentLaunchableActivities);
		// Added in reverse so the most recently inserted rows appear first.
		for (int i = currentActivities2.size() - 1; i >= 0; i--)
		{
			recentApps.add(currentActivities2.get(i));
		}
		itemCursor.close();
	}

	private void bindViews()
	{
		tipsView = (TextView) findViewById(R.id.show_searched_apps_tips);
		noResultLayout = (RelativeLayout) findViewById(R.id.no_app_searched_layout);
		searchBox = (EditText) findViewById(R.id.searchbar);
		resultGrid = (GridView) findViewById(R.id.show_searched_apps);
		clearButton = (ImageButton) findViewById(R.id.clear);
		clearButton.setOnClickListener(this);
		database = dbHelper.getWritableDatabase();

	}

	private void resetRecentList()
	{
		ArrayList<ResolveInfo> executedList = new ArrayList<ResolveInfo>();
	}

	/**
	 * this method is used to get all the apps launched recently by the user,
	 * and reset the apps to show
	 */
	public synchronized void showRecentApps()
	{
		searchResults.clear();
		loadRecentApps();
		resetRecentList();
		// searchResults now refers to the same list as recentApps, so a later clear() of
		// searchResults also empties recentApps.
		searchResults = recentApps;
		System.out.println("selectedapps size --- >" + searchResults.size());
		noResultLayout.setVisibility(View.INVISIBLE);
		tipsView.setText(R.string.search_record);
		refreshAdapter();
	}

	/**
	 * this method is used to search the apps by the query entered, and refresh
	 * the page
	 * 
	 * @param query
	 *            the query entered from the search bar
	 */
	public void searchApps(String query)
	{
		searchResults.clear();
		tipsView.setText(R.string.search_result);
		noResultLayout.setVisibility(View.INVISIBLE);
		for (int i = 0; i < launchableActivities.size(); i++)
		{
			String appTitle = launchableActivities.get(i).activityInfo.loadLabel(getPackageManager()).toString();
			if (matchesQuery(appTitle, query))
			{
				searchResults.add(launchableActivities.get(i));
			}
		}

		if (searchResults.size() == 0)
		{
			noResultLayout.setVisibility(View.VISIBLE);
		}
		refreshAdapter();
	}

	/**
	 * this method is used to compare a string and a query whether they can be
	 * matched with each other
	 * 
	 * @param title
	 *            the title of one app
	 * @param query
	 *            the query to search apps
	 * @return true if the title matches the query, false otherwise
	 */
	public boolean matchesQuery(String title, String query)
	{
		boolean result = false;
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		ConfigManager configManager = ConfigManager.getInstance();

		// Case is tried both ways on each side before falling back to spelling matches, e.g. query
		// "qq" matches title "QQ" through the upper-case check.
		if (title.contains(query.toLowerCase()))
		{
			return true;
		}
		else if (title.contains(query.toUpperCase()))
		{
			return true;
		}
		else if (title.toLowerCase().contains(query))
		{
			return true;
		}
		else if (title.toUpperCase().contains(query))
		{
			return true;
		}
		else
		{
			/**
			 * the title contains the query as it is
			 */
			if (title.contains(query))
			{
				return true;
			}
			else
			{
				/**
				 * match the query against the spelling of each character
				 */
				for (int i = 0; i < title.length(); i++)
				{
					// Each character of the title is turned into its spelling; its first letter
					// builds an initials string, e.g. a title whose characters spell "wei" and
					// "xin" gives "wx", which matches the query "wx".
					String sourceString = title.substring(i, i + 1);
					// collect the first letter of each character's spelling
					String operatedString = configManager.getSpelling(sourceString);
					// An empty spelling would throw here, since substring(0, 1) needs at least one
					// character; an empty query throws at subSequence(0, 1) one line below.
					sb.append(operatedString.substring(0, 1));
					if (operatedString.substring(0, 1).equals(query.subSequence(0, 1)))
					{
					}
					sb2.append(operatedString.substring(1));
					if (query.contains(operatedString.substring(0, 1)))
					{
						if (operatedString.contains(query))
						{
							return true;
						}
					}
					if (query.contains(operatedString.toUpperCase().substring(0, 1)))
					{
						if (operatedString.toUpperCase().contains(query))
						{
							return true;
						}
					}
				}
				String spell = sb.toString();
				if (spell.contains(query))
				{
					result = true;
				}
			}
		}
		return result;
	}

	public void sendRefreshMessage()
	{
		// Message code 159 is what the refresh handler is sent to trigger a reload.
		Message message = handler.obtainMessage(159);
		handler.sendMessage(message);
	}

	/**
	 * this method is used to refresh the activity apps, when new app installed
	 * or uninstalled, the interface will show the remaining apps
	 */
	public void refreshApps()
	{
		loadLaunchableApps();
		resultGrid.setVisibility(View.VISIBLE);
		// An empty box shows the recent list; any text runs a search over all launchable apps.
		if (searchBox.getText().toString().equals(""))
		{
			showRecentApps();
		}
		else
		{
			searchApps(searchBox.getText().toString());
		}
	}

	/**
	 * this method is used to load all the applications, by the intent with the
	 * main action and the category of the launcher
	 */
	public void loadLaunchableApps()
	{
		System.out.println("load apps");
		Intent mainIntent;
		mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchableActivities = getPackageManager().queryIntentActivities(mainIntent, 0);

		for (int i = 0; i < launchableActivities.size(); i++)
		{
			// packageNames is only appended to, so it grows with duplicates on each reload.
			packageNames.add(launchableActivities.get(i).activityInfo.packageName);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.clear:
			// The clear button has two roles: with no text typed it offers to delete the recent
			// records, otherwise it empties the search box.
			if (textLength <= 0 && textStart <= 0)
			{
				AlertDialog.Builder allAppsSearchDialog = new AlertDialog.Builder(this);
				if (recentApps.size() != 0)
				{
					allAppsSearchDialog.setMessage(R.string.allapps_search_delete_records)
							.setPositiveButton(R.string.confirm, new AllAppsSearchDeleteRecordListener(this)).setNegativeButton(R.string.cancel, null);
					allAppsSearchDialog.show();
				}
				else
				{
					allAppsSearchDialog.setMessage(R.string.allapps_search_no_records).setPositiveButton(R.string.confirm, null).show();
				}
			}
			else
			{
				searchBox.setText("");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchbar);
		prefs = this.getSharedPreferences("firstrun_preferences", Context.MODE_PRIVATE);
		try
		{
			// Fails with NullPointerException when the launcher instance or its model is not yet
			// up; the launcher is then started, and shortcutItems stays null while this activity
			// carries on.
			shortcutItems = Launcher.getInstance().getLauncherModel().getAppInfos();
		}
		catch (NullPointerException e)
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClassName("com.show.launcher2", "com.jalvaza.launcher3d.Launcher");
			startActivity(intent);
		}
		bindViews();
		sendRefreshMessage();
		/**
		 * register a callback that removes the records of an uninstalled
		 * application
		 */
		removalCallback = new AppRemovalListener(this);
		// Launcher.getInstance() may still be null here, as in the case caught above, so the
		// callback is registered only when an instance exists.
		if (Launcher.getInstance() != null)
			Launcher.getInstance().addRemovalCallback(removalCallback);
		adapter = new AppSearchAdapter(this, this);
		resultGrid.setAdapter(adapter);

		/**
		 * post the refresh task to the handler
		 */
		handler.post(refreshTask);
		searchBox.addTextChangedListener(new QueryTextWatcher(this));
		resultGrid.setOnItemClickListener(new ItemClickListener(this));

	}

	@Override
	protected void onDestroy()
	{
		// Removes the self-reposting refresh task so it stops calling back into this activity
		// after it is destroyed.
		handler.removeCallbacks(refreshTask);
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
	}
}
