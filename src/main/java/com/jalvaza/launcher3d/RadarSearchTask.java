/*
 * Opens RadarActivity with the text typed in the search field, put under the "url" extra.
 * SearchEditorActionListener hands this task to the workspace so it runs once the workspace has
 * been hidden.
 */
package com.jalvaza.launcher3d;

import android.content.Intent;
import android.widget.TextView;

import com.jalvaza.launcher3d.activity.RadarActivity;

class RadarSearchTask implements Runnable {

    final SearchEditorActionListener parent;
    final TextView textView;

    RadarSearchTask(SearchEditorActionListener parent, TextView textView) {
        this.parent = parent;
        this.textView = textView;
    }

    @Override
    public void run() {
        Intent intent = new Intent(parent.launcher, RadarActivity.class);
        // Appending "" turns the CharSequence into a String, so the extra is a plain string and
        // not a styled text object.
        intent.putExtra("url", textView.getText() + "");
        parent.launcher.startActivity(intent);
    }

}
