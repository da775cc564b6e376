package com.jalvaza.launcher3d.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TabHost;

import com.jalvaza.launcher3d.config.AllAppsSearchActivity;
import com.jalvaza.launcher3d.search.SearchActivity;

/**
 * Search host with two tabs, app search and web search; it reopens on the tab last chosen.
 */
public class AllAppsSearchTabActivity extends TabActivity {
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("allapps_search", Context.MODE_PRIVATE);
        TabHost tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("应用")
                .setContent(new Intent(this, AllAppsSearchActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("网页")
                .setContent(new Intent(this, SearchActivity.class)));
        tabHost.setCurrentTab(preferences.getInt("allapps_search_tab", 0));
        tabHost.setOnTabChangedListener(new SearchTabChangeListener(this));
    }
}
