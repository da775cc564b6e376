/*
 * Stores named integer counters in the private shared preferences file click_event_statistic, with
 * one getter and one setter per key. Getters return 0 for a key never written. Setters store the
 * value they are given rather than incrementing it, so callers read the current count, add to it
 * and write it back.
 */
package com.jalvaza.launcher3d.config;

import android.content.Context;

/**
 * there are some events need to be counted
 */
public class ClickEventPrefs
{
	public static final int getShowDockMenu(Context context)
	{
		// Defaults to 0 when the key has not been written yet or the counters were cleared.
		return context.getSharedPreferences("click_event_statistic", Context.MODE_PRIVATE).getInt("show_dock_menu", 0);
	}

	public static final void setShowDockMenu(Context context, int i)
	{
		// commit writes synchronously and blocks the calling thread until the file is saved.
		context.getSharedPreferences("click_event_statistic", Context.MODE_PRIVATE).edit().putInt("show_dock_menu", i).commit();
	}

	public static final int getShowDockContacts(Context context)
	{
		return context.getSharedPreferences("click_event_statistic", Context.MODE_PRIVATE).getInt("show_dock_contacts", 0);
	}

	public static final void setShowDockContacts(Context context, int i)
	{
		context.getSharedPreferences("click_event_statistic", Context.MODE_PRIVATE).edit().putInt("show_dock_contacts", i).commit();
	}

	public static final int getSlipDock(Context context)
	{
		return context.getSharedPreferences("click_event_statistic", Context.MODE_PRIVATE).getInt("slip_dock", 0);
	}

	public static final void setSlipDock(Context context, int i)
	{
		context.getSharedPreferences("click_event_statistic", Context.MODE_PRIVATE).edit().putInt("slip_dock", i).commit();
	}

	// preview
	public static final int getPreview(Context context)
	{
		// Same pattern as the other counters, stored under the key preview.
		return context.getSharedPreferences("click_event_statistic", Context.MODE_PRIVATE).getInt("preview", 0);
	}

	public static final void setPreview(Context context, int i)
	{
		context.getSharedPreferences("click_event_statistic", Context.MODE_PRIVATE).edit().putInt("preview", i).commit();
	}

	public static final int getT9Search(Context context)
	{
		return context.getSharedPreferences("click_event_statistic", Context.MODE_PRIVATE).getInt("t9_search", 0);
	}

	public static final void setT9Search(Context context, int i)
	{
		context.getSharedPreferences("click_event_statistic", Context.MODE_PRIVATE).edit().putInt("t9_search", i).commit();
	}

	public static final int getSaveBox(Context context)
	{
		return context.getSharedPreferences("click_event_statistic", Context.MODE_PRIVATE).getInt("save_box", 0);
	}

	public static final void setSaveBox(Context context, int i)
	{
		context.getSharedPreferences("click_event_statistic", Context.MODE_PRIVATE).edit().putInt("save_box", i).commit();
	}

	// clear all the counts
	public static final void clearSettings(Context context)
	{
		// Removes every key in this preferences file, so afterwards every getter here returns 0.
		context.getSharedPreferences("click_event_statistic", Context.MODE_PRIVATE).edit().clear().commit();
	}
}
