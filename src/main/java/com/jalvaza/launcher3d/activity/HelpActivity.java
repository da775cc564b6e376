package com.jalvaza.launcher3d.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * The help screen: the FAQ list and the online answers page as two tabs.
 */
public class HelpActivity extends TabActivity {
    TextView tab1Label;
    TextView tab2Label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabHost tabHost = getTabHost();
        tab1Label = createLabel("常见问题");
        tab2Label = createLabel("在线解答");
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(tab1Label)
                .setContent(new Intent(this, FrequentlyAskedQuestionActiivty.class)));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(tab2Label)
                .setContent(new Intent(this, HelpAnswerOlActivity.class)));
        HelpTabChangeListener listener = new HelpTabChangeListener(this);
        tabHost.setOnTabChangedListener(listener);
        listener.onTabChanged(tabHost.getCurrentTabTag());
    }

    private TextView createLabel(String text) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 20, 0, 20);
        return label;
    }
}
