/*
 * Refreshes the search results each time the query text changes, and stores the change's start and
 * count on the activity, which the clear button reads to choose between clearing the text and
 * deleting the history.
 */
package com.jalvaza.launcher3d.config;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.show.launcher2.R;

class QueryTextWatcher implements TextWatcher
{
	final AllAppsSearchActivity activity;

	QueryTextWatcher(AllAppsSearchActivity allappssearchactivity)
	{
		activity = allappssearchactivity;
	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	/**
	 * when the editbox is changed, the apps need to be refreshed
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// A change that inserts more than 20 characters at once, such as a long paste, shows a
		// toast and leaves textLength, textStart and the results untouched.
		if (count <= 20)
		{
			activity.textLength = count;
			activity.textStart = start;
			if (start == 0 && count == 0)
			{
				activity.refreshApps();
			}
			else
			{
				activity.refreshApps();
			}
		}
		else
		{
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(activity, R.string.allapps_search_edittext_tolong, 0).show();
		}
	}
}
