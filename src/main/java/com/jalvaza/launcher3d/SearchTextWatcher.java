/*
 * Shows the search field's delete icon only while the field holds non-blank text.
 */
package com.jalvaza.launcher3d;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.show.launcher2.R;

class SearchTextWatcher implements TextWatcher {
	
	final Launcher launcher;
	
	SearchTextWatcher(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the launcher's search field rather than s and trims it first, so spaces alone
		// count as empty. INVISIBLE keeps the icon's layout space, so the field does not shift.
		if (launcher.searchEditText.getText().toString().trim().length() == 0) {
			launcher.searchView.findViewById(R.id.iv_delete_icon_activity_search).setVisibility(View.INVISIBLE);
		} else {
			launcher.searchView.findViewById(R.id.iv_delete_icon_activity_search).setVisibility(View.VISIBLE);
		}
	}
}
