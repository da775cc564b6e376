/*
 * Lets the user choose a replacement icon for one app and hands it back to the calling activity as
 * a result. The calling intent supplies the current bitmap, app name, package name and region, and
 * a pager hosts three pages: online suggestions, local themes and local images. Picks come back
 * through onActivityResult as a theme icon (1098), as an image URI (1100) that is sent on to the
 * crop step, or as a cropped file (1099) that is scaled and returned. Every result intent carries
 * result_bitmap, region and from_theme, and the restore button adds return_to_default.
 */
package com.jalvaza.launcher3d.changeicon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.adapter.ThemeFragmentPagerAdapter;
import com.jalvaza.launcher3d.baseview.BaseActivity;
import com.jalvaza.launcher3d.baseview.HorizontalViewPager;
import com.jalvaza.launcher3d.baseview.ViewPagerTabLayout;
import com.jalvaza.launcher3d.changeicon.adapter.OnlineIconAdapter;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.show.launcher2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示所有icon
 */
 @SuppressLint("InflateParams")
public class ChangeIconActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Bitmap from the default_bitmap extra; it stays null when the extra is absent, and
	 * restore-to-default then returns a null result_bitmap.
	 */
	private Bitmap defaultBitmap;

	private String packageName;

	private Context context;

	/**
	 * Taken from the region extra and echoed back unchanged in each result intent built here.
	 */
	private String region;

	private ImageView currentIcon;
	private TextView currentName;

	private int screenWidth;
	/**
	 * Display density; startCrop multiplies 120 by it to get the crop output size, so a density of
	 * 3.0 asks for 360 pixels.
	 */
	private float density;
	
	private File tmpFile;

	private int pageIndex = 1;
	private int pageSize = 36;

	private HorizontalViewPager viewPager;

	private ArrayList<View> pageViews = new ArrayList<View>();

	private ArrayList<TextView> tabTitleViews = new ArrayList<TextView>();


	OnlineIconAdapter iconAdapter;

	int[] tabColors = { Color.RED, Color.GREEN, Color.BLUE };
	String[] tabTitles = { "智能匹配", "本地主题", "本地图片" };
	// view ids of the tabs, handled in onClick
	int[] tabIds = { 1005, 1007, 1006 };

	private Handler handler = new ChangeIconHandler(this);

	/**
	 * Reads the display metrics and the caller's extras, wires the header buttons and binds the
	 * tab strip to the pager. initData passes region and packageName to the online page, so this
	 * must run before it.
	 */
	private void initRootView() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		density = metrics.density;
		findViewById(R.id.back_arrow).setOnClickListener(this);
		findViewById(R.id.restore_to_default).setOnClickListener(this);


		currentIcon = (ImageView) findViewById(R.id.cur_icon);
		currentName = (TextView) findViewById(R.id.cur_name);
		Intent intent = getIntent();
		Bitmap bitmap = intent.getParcelableExtra("default_bitmap");
		if (bitmap != null) {
			defaultBitmap = bitmap;
			currentIcon.setImageBitmap(bitmap);
		}
		region = intent.getStringExtra("region");
		String name = intent.getStringExtra("app_name");
		currentName.setText(name);
		packageName = intent.getStringExtra("package_name");
		viewPager = (HorizontalViewPager) findViewById(R.id.view_pager);

		ViewPagerTabLayout vpIndicator = (ViewPagerTabLayout) findView(R.id.vp_tablayout_activity_change_icon);
		vpIndicator.setupTabs(tabTitles);
		vpIndicator.bindViewPager(viewPager);

		vpIndicator.setIndicatorBackgroundColor(0xFF00C9B1);
		vpIndicator.setIndicatorHeight(3);

	}
	


	/**
	 * Sends the image at uri to the system crop activity with a 1:1 aspect and asks for a PNG
	 * written to tmpFile. The reply arrives in onActivityResult as request 1099.
	 */
	public void startCrop(Uri uri) {
		//裁剪前的缓存
		File file ;

		// Uses an external changeIconFolder when the SD card is mounted, else the cache dir. The
		// 1099 case repeats this choice and must stay in step with it, or it decodes a different
		// file.
		if (LauncherUtils.isSdCardMounted()) {
			file = new File(
					Environment.getExternalStorageDirectory()+"/changeIconFolder");
		} else {
			file = getCacheDir();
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
		intent.putExtra("outputX", 120*density);
		intent.putExtra("outputY", 120*density);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("output", Uri.fromFile(tmpFile));
		intent.putExtra("scale", true);

		startActivityForResult(intent, 1099);

	}

	@Override
	protected void initViews() {
		context = this;
		
		initRootView();
	}

	@Override
	protected void initData() {
		List<Fragment> frs = new ArrayList<Fragment>();
		frs.add(new OnlineIconFragment(region, packageName));
		frs.add(new LocalThemeListInChangeIconFragment());
		frs.add(new LocalImageFolderFragment());
		
		FragmentManager fm = getSupportFragmentManager();
		viewPager.setAdapter(new ThemeFragmentPagerAdapter(fm, frs, false));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.change_icon_layout;
	}
	


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.log("get icon from gallery1 --- >" + requestCode + " "
				+ resultCode);
		switch (requestCode) {
		// An icon picked from a theme arrives as the theme_icon extra and is returned with
		// from_theme true.
		case 1098:
			// set img
			if (resultCode == Activity.RESULT_OK) {
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("theme_icon");
				Intent result = new Intent();
				result.putExtra("result_bitmap", bitmap);
				result.putExtra("region", region);
				result.putExtra("from_theme", true);
				setResult(Activity.RESULT_OK, result);
				finish();
			}
			break;

		case 1099:
			// set img
			if (resultCode == Activity.RESULT_OK) {
				//将裁剪的图进行大小缩放
				File file ;

				if (LauncherUtils.isSdCardMounted()) {
					file = new File(
							Environment.getExternalStorageDirectory()+"/changeIconFolder");
				} else {
					file = getCacheDir();
				}

				if (!file.exists()) {
					file.mkdirs();
				}
				
				tmpFile = new File(file, "tmpFile.png");
				
				// decodeFile returns null for a missing or unreadable file. The case then ends
				// without setting a result, and the activity stays open.
				Bitmap bitmap = BitmapFactory.decodeFile(tmpFile.getAbsolutePath());
				if (bitmap == null) {
					break;
				}
				
				// The result edge is 1.5 times the configured app icon size, truncated. An icon
				// size of 48 gives 72, so any crop is stretched to 72x72 without filtering.
				int itemSize = (int)(LauncherPrefs.getAppIconSize(this)*1.5F);
				
				bitmap = Bitmap.createScaledBitmap(bitmap, itemSize, itemSize, false);
				
				Intent result = new Intent();
				result.putExtra("result_bitmap", bitmap);
				result.putExtra("region", region);
				result.putExtra("from_theme", false);
				setResult(Activity.RESULT_OK, result);
				finish();
			}
			break;

		// A plain image URI is not returned here. It is cropped first, so its result comes back
		// later as request 1099.
		case 1100:
			// set img
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				if (uri != null) {
					startCrop(uri);
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case 1005:
			viewPager.setCurrentItem(0);
			break;
		case 1007:
			viewPager.setCurrentItem(1);
			break;
		case 1006:
			viewPager.setCurrentItem(2);
			break;
		case R.id.back_arrow:
			finish();
			break;
		// Returns the bitmap received at launch, with from_theme false and return_to_default true.
		case R.id.restore_to_default:
			// set default icon
			Intent result = new Intent();
			result.putExtra("result_bitmap", defaultBitmap);
			result.putExtra("region", region);
			result.putExtra("from_theme", false);
			result.putExtra("return_to_default", true);
			setResult(Activity.RESULT_OK, result);
			finish();
			break;

		}
	}

}
