/*
 * Opens one image folder. The tapped position indexes the fragment's folderEntries, and that
 * entry's image list goes to a new LocalImageItemsFragment, which replaces the content of the
 * folder container. Grid positions therefore follow the order in which LoadImagesTask filled
 * folderEntries.
 */
package com.jalvaza.launcher3d.changeicon;

import android.view.View;
import android.widget.AdapterView;

import com.jalvaza.launcher3d.baseview.FragmentTransactions;
import com.jalvaza.launcher3d.changeicon.contents.ImageItem;
import com.show.launcher2.R;

import java.util.List;

class ImageFolderClickListener implements AdapterView.OnItemClickListener {
	
	final LocalImageFolderFragment fragment;

	ImageFolderClickListener(LocalImageFolderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<ImageItem> imgs = fragment.folderEntries.get(position).getValue();		
		LocalImageItemsFragment f = new LocalImageItemsFragment(imgs);
		FragmentTransactions.replaceFragment(fragment.getActivity()
				.getSupportFragmentManager(), f, R.id.fl_fragment_local_image_folder);
	}
}
