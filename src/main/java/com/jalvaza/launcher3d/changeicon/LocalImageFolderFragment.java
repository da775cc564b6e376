/*
 * Shows local image folders in a grid and opens a folder's images when one is tapped. initData
 * starts LoadImagesTask to fill folderMap and folderEntries when the map is empty. Otherwise it
 * rebuilds the grid adapter from the kept folderEntries without querying again.
 */
package com.jalvaza.launcher3d.changeicon;

import android.widget.GridView;

import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.changeicon.adapter.ImageGroupAdapter;
import com.jalvaza.launcher3d.changeicon.contents.ImageItem;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalImageFolderFragment extends BaseFragment {

	HashMap<String, List<ImageItem>> folderMap = new HashMap<String, List<ImageItem>>();

	List<Map.Entry<String, List<ImageItem>>> folderEntries = new ArrayList<Map.Entry<String, List<ImageItem>>>();

	GridView folderGrid;

	ImageGroupAdapter folderAdapter;

	@Override
	protected void initViews() {
		folderGrid = (GridView) findView(R.id.gv_fragment_local_image_folder);
		folderGrid.setOnItemClickListener(new ImageFolderClickListener(
				LocalImageFolderFragment.this));
	}

	@Override
	protected void initData() {


		// The map is also empty when the device has no images, so such a fragment queries again on
		// each initData.
		if (folderMap.size() == 0) {
			LoadImagesTask loadTasK = new LoadImagesTask(this);
			loadTasK.execute(new Void[0]);
		} else {

			folderAdapter = new ImageGroupAdapter(getActivity(), folderEntries);

			folderGrid.setAdapter(folderAdapter);
		}
		
	}
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_local_image_folder;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
