package com.jalvaza.launcher3d.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.show.launcher2.R;

/**
 * The list of frequently asked questions; a tap shows or hides the answer.
 */
public class FrequentlyAskedQuestionActiivty extends Activity {
    String[] titles;
    String[] contents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = getResources().getStringArray(R.array.faq_titles);
        contents = getResources().getStringArray(R.array.faq_contents);
        ListView list = new ListView(this);
        list.setAdapter(new FaqAdapter(this, this));
        list.setOnItemClickListener(new FaqItemClickListener(this));
        setContentView(list);
    }
}
