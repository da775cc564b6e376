/*
 * Shows one folder's images and sends a tapped image to the system crop activity. The item list
 * comes from the constructor, and a tap turns the image path into a file URI. startCrop writes to
 * the same changeIconFolder or cache file that ChangeIconActivity decodes. The crop is started
 * through the host activity, so its result reaches ChangeIconActivity's request 1099 case rather
 * than this fragment.
 */
package com.jalvaza.launcher3d.changeicon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.changeicon.adapter.ImageItemAdapter;
import com.jalvaza.launcher3d.changeicon.contents.ImageItem;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.show.launcher2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalImageItemsFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	GridView itemGrid;

	List<ImageItem> items;

	ImageItemAdapter itemAdapter;

	
	File tmpFile;

	/**
	 * With no list passed in, the items list starts empty, so an instance created this way shows
	 * no images.
	 */
	public LocalImageItemsFragment() {
		this.items = new ArrayList<ImageItem>();
	}

	public LocalImageItemsFragment(List<ImageItem> items) {
		this.items = items;
	}

	@Override
	protected void initViews() {
		itemGrid = (GridView) findView(R.id.gv_fragment_local_image_items);
		
	}
	
	public void startCrop(Uri uri) {
		//裁剪前的缓存
		File file ;

		// This must match the directory that ChangeIconActivity re-derives for request 1099, or
		// the cropped file will not be found there.
		if (LauncherUtils.isSdCardMounted()) {
			file = new File(
					Environment.getExternalStorageDirectory()+"/changeIconFolder");
		} else {
			file = getActivity().getCacheDir();
		}

		if (!file.exists()) {
			file.mkdirs();
		}
		
		tmpFile = new File(file, "tmpFile.png");
		
		try {
			if(!tmpFile.exists())
				tmpFile.createNewFile();
		} catch (Exception e) {

		}

		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// The output size is the raw configured app icon size, unlike
		// ChangeIconActivity.startCrop, which uses 120 times density. The activity rescales either
		// result to 1.5 times the icon size.
		intent.putExtra("outputX", LauncherPrefs.getAppIconSize(getActivity()));
		intent.putExtra("outputY", LauncherPrefs.getAppIconSize(getActivity()));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("output", Uri.fromFile(tmpFile));
		intent.putExtra("scale", true);

		getActivity().startActivityForResult(intent, 1099);

	}

	@Override
	protected void initData() {

		
		itemAdapter = new ImageItemAdapter(getActivity(), items);
		itemGrid.setAdapter(itemAdapter);
		itemGrid.setOnItemClickListener(this);
		}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_local_image_items;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.log("get icon from gallery --- >" + requestCode + " "
				+ resultCode);
		if (resultCode == Activity.RESULT_OK) {
			DebugLog.log("get icon from gallery");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// position indexes items directly, the same list the adapter was built on.
		String path = items.get(position).imagePath;
		
		String urlstr = "file://"+path;
		
		Uri uri = Uri.parse(urlstr);
		
		DebugLog.log("on click item --- >" + urlstr + " "
				+ uri);
		
		startCrop(uri);
	}


}
