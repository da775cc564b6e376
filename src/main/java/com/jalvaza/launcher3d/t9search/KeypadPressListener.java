/*
 * Handles taps on the T9 keypad. Each tap edits the panel's digit query, then recomputes which
 * apps match and pushes their icons to the results view. Matching converts each app title to key
 * digits with toPinyinInfo and tests it with matches. The hint is refreshed with the current query
 * on every tap.
 */
package com.jalvaza.launcher3d.t9search;

import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;
import com.show.launcher2.R;

import java.util.Collections;

class KeypadPressListener implements StateListener {
	final T9SearchPanel panel;

	KeypadPressListener(T9SearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(GLView view) {
		
		
		switch (view.getTag2()) {
		case R.drawable.btn_backspace:
			// Backspace on an empty query leaves it unchanged.
			if (panel.query.length() > 0) {
				panel.query = panel.query.substring(0, panel.query.length() - 1);
			}
			break;
		case R.drawable.btn_return:
			// Return hides the search and empties the query. The code below then sees an empty
			// query and clears the results again.
			panel.host.hideSearch();
			panel.clearInput();
			break;
		case R.drawable.btn_num0:
			panel.query += "0";
			break;
		case R.drawable.btn_num1:
			panel.query += "1";
			break;
		case R.drawable.btn_num2:
			panel.query += "2";
			break;
		case R.drawable.btn_num3:
			panel.query += "3";
			break;
		case R.drawable.btn_num4:
			panel.query += "4";
			break;
		case R.drawable.btn_num5:
			panel.query += "5";
			break;
		case R.drawable.btn_num6:
			panel.query += "6";
			break;
		case R.drawable.btn_num7:
			panel.query += "7";
			break;
		case R.drawable.btn_num8:
			panel.query += "8";
			break;
		case R.drawable.btn_num9:
			panel.query += "9";
			break;
		default:
			break;
		}
		panel.matchedViews.clear();
		// Sorting first keeps results shortest title first, because matchedViews is filled in list
		// order.
		Collections.sort(panel.apps,  panel.lengthComparator);
		if (panel.query != null && panel.query.trim().length() > 0) {
			for (int i = 0; i < panel.apps.size(); i++) {
				AppInfo temp = panel.apps.get(i);
				String title = temp.title.toString();
				PinyinInfo pinyin = panel.toPinyinInfo(title);
				if (panel.matches(panel.query, pinyin)) {
					AppIcon icon = panel.launcher.getLauncher().createAppIcon(temp);
					panel.matchedViews.add(icon);
				}
			}
			panel.host.onPause().setItems(panel.matchedViews);
			panel.host.onPause().reset();
		} else {
			// With an empty or blank query, no app is shown and the page count is refreshed for
			// the emptied list.
			panel.host.onPause().clearItems();
			panel.host.onPause().updatePageCount();
			panel.host.getPageDots().setVisibility(2);
		}

		panel.host.showHint(panel.query);
	}

}
