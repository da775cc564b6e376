/*
 * Shows recommended apps that are not yet installed as tappable icons scattered down a scrolling
 * frame. onCreate filters RecommendListTask.recommendations into adInfoList, returns to the
 * launcher when nothing is left, sorts the list and wires listeners. layoutSlots lays out ten
 * slots, and placeSlot fills each with the first remaining entry of the slot's badgeCount tier,
 * moving it into usedAdInfoList. showAd creates each icon view and links it to its slot and entry,
 * and animateToInstall moves an icon toward the install button.
 */
package com.jalvaza.launcher3d.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.AppEntry;
import com.jalvaza.launcher3d.task.RecommendListTask;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.Collections;

public class TimeAdActivity extends Activity {

	FrameLayout frameLayout;

	/**
	 * True below API 14. On those versions the pivot is set through ViewHelper instead of
	 * View.setPivotX/setPivotY.
	 */
	final boolean isOldSdk = android.os.Build.VERSION.SDK_INT < 14;
	private ScrollView scrollLayout;
	LinearLayout imageLayout;
	ImageView adImage;
	TimeAdSnapshot[] slots = new TimeAdSnapshot[8];

	private Button installButton;

	/**
	 * Frame height used for slot rows, read in onCreate from getMeasuredHeight.
	 */
	int frameHeight;

	/**
	 * Candidates not yet placed; placeSlot removes each entry as it is shown.
	 */
	public ArrayList<AppEntry> adInfoList = new ArrayList<AppEntry>();
	/**
	 * Entries already shown; it is never cleared here, so layoutSlots keeps them out of adInfoList
	 * on later passes.
	 */
	public ArrayList<AppEntry> usedAdInfoList = new ArrayList<AppEntry>();

	private TimeAdCallback adStateListener = new TimeAdRefreshCallback(TimeAdActivity.this);

	Intent buildLaunchIntent(AppEntry info) {
		String packageName = info.packageName;
		// For example, label Foo gives the file name Foo.apk.
		String fileName = info.label + ".apk";
		String iconUrl = info.iconUrl;
		Bitmap bitmap = info.icon;
		return Launcher.getInstance().createDownloadIntent(packageName, fileName, iconUrl,
				bitmap, 4, 0, null);
	}

	private android.view.View.OnTouchListener touchListener = new TimeAdTouchListener(TimeAdActivity.this);

	// Lays out ten slots down the frame in a zigzag and fills each with an ad of the matching tier.
	final void layoutSlots() {

		for (int i = 0; i < 10; i++) {
			TimeAdSnapshot slot = new TimeAdSnapshot();
			slot.zOrder = i;
			// Horizontal positions repeat every four slots at 4, 4.5, 2 and 1 sixths of the frame
			// width (0.1666 each); with width 600 that is 399, 449, 199 and 99 pixels.
			switch (slot.zOrder % 4) {
			case 0:
				slot.originX = (int) (frameLayout.getMeasuredWidth() * 0.1666F * 4);
				break;
			case 1:
				slot.originX = (int) (frameLayout.getMeasuredWidth() * 0.1666F * 4.5F);
				break;
			case 2:
				slot.originX = (int) (frameLayout.getMeasuredWidth() * 0.1666F * 2);
				break;
			case 3:
				slot.originX = (int) (frameLayout.getMeasuredWidth() * 0.1666F * 1);
				break;
			}

			// Rows step by 8% of the frame height from a top offset of one eighth, and slots 8 and
			// 9 get an extra half step. With height 1000, slot 3 sits at 125 + 240 = 365 and slot
			// 9 at 125 + 760 = 885.
			if (slot.zOrder < 8) {
				slot.originY = (int) (frameHeight / 8 + frameHeight * 0.8F * 0.1F
						* slot.zOrder);
			} else {
				slot.originY = (int) (frameHeight / 8 + frameHeight * 0.8F * 0.1F
						* (slot.zOrder + 0.5F));
				// Slot 9 would otherwise take the 4.5 column from its modulo; slot 8 already has
				// the 4 column.
				if (slot.zOrder > 8) {
					slot.originX = (int) (frameLayout.getMeasuredWidth() * 0.1666F * 4);
				}
			}

			placeSlot(slot);
		}

		// Drops from adInfoList every entry that has been placed.
		for (int i = 0; i < usedAdInfoList.size(); i++) {
			AppEntry info = usedAdInfoList.get(i);
			adInfoList.remove(info);
		}

	}

	// Slots 0-1 take tier 1, 2-3 tier 2, 4-5 tier 3, 6-7 tier 4, the rest tier 5.
	void placeSlot(TimeAdSnapshot slot) {

		// Takes the first match in adInfoList's sorted order; if no entry of the tier remains, the
		// slot gets no view.
		if (slot.zOrder < 2) {

			for (AppEntry info : adInfoList) {
				System.out.println("sAdInfoList --- >" + info.label + " " + adInfoList.size() + " " + info.badgeCount);
				if (info.badgeCount == 1) {
					showAd(slot, info);
					usedAdInfoList.add(info);
					// The break right after remove ends the loop before the iterator is used again
					// on the changed list.
					adInfoList.remove(info);
					break;
				}
			}
		} else if (slot.zOrder < 4) {
			for (AppEntry info : adInfoList) {

				if (info.badgeCount == 2) {
					showAd(slot, info);
					usedAdInfoList.add(info);
					adInfoList.remove(info);
					break;
				}
			}

		} else if (slot.zOrder < 6) {
			for (AppEntry info : adInfoList) {

				if (info.badgeCount == 3) {
					showAd(slot, info);
					usedAdInfoList.add(info);
					adInfoList.remove(info);
					break;
				}
			}

		} else if (slot.zOrder < 8) {
			for (AppEntry info : adInfoList) {

				if (info.badgeCount == 4) {
					showAd(slot, info);
					usedAdInfoList.add(info);
					adInfoList.remove(info);
					break;
				}
			}

		} else {
			for (AppEntry info : adInfoList) {

				if (info.badgeCount == 5) {
					showAd(slot, info);
					usedAdInfoList.add(info);
					adInfoList.remove(info);
					break;
				}
			}

		}
	}

	final void loadAdInfos() {
		// Keeps each recommendation for which isPackageInstalled returns false when given the
		// entry's iconUrl.
		for (int i = 0; i < RecommendListTask.recommendations.size(); i++) {
			AppEntry info = RecommendListTask.recommendations.get(i);
			if (!LauncherUtils
					.isPackageInstalled(TimeAdActivity.this, info
							.iconUrl)) {
				adInfoList.add(info);
			}
		}

	}

	void animateIn(View view) {
		System.out.println("animate --- >" + view.getLeft() + " " + view.getRight() + " " + (view.getRight() - view.getLeft()));
		// Runs from 0 to 1 over 300 ms, and TimeAdScaleUpdateListener applies each value to the
		// view.
		ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
		animator.setDuration(300L);
		animator.addUpdateListener(new TimeAdScaleUpdateListener(TimeAdActivity.this, view));
		animator.start();
	}

	void showAd(TimeAdSnapshot slot, AppEntry info) {

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = (View) layoutInflater.inflate(R.layout.ad_icon_layout,
				null);
		// The slot is stored on the entry and the entry on the view, so click and animation code
		// can reach both from the view.
		info.layoutItem = slot;
		view.setTag(info);
		ImageView iconImage = (ImageView) view.findViewById(R.id.app_icon);
		TextView nameView = (TextView) view.findViewById(R.id.app_name);

		System.out.println("addimage --- >" + info.label + "   " + info.activityName + "  " + view + " " + slot.originX + "x " + slot.originY);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.TOP;

		// The slot origin becomes the margins from the frame's top-left corner.
		lp.leftMargin = slot.originX;
		lp.topMargin = slot.originY;
		view.setLayoutParams(lp);
		frameLayout.addView(view);

		if (info != null) {
			if (info.label != null) {
				nameView.setText(info.label);
			}

			// A missing or recycled bitmap is loaded by ImageLoadTask when activityName is
			// non-blank, with the icon hidden until then; otherwise the icon keeps its inflated
			// look.
			if (info.icon == null || info.icon.isRecycled()) {
				if (info.activityName != null
						&& info.activityName.trim().length() > 0) {
					iconImage.setVisibility(View.INVISIBLE);
					new ImageLoadTask(TimeAdActivity.this, info, iconImage)
							.execute();
				}
			} else {
				iconImage.setImageBitmap(info.icon);
				iconImage.setVisibility(View.VISIBLE);
				animateIn(iconImage);
			}
		}
		view.setOnClickListener(new TimeAdItemClickListener(
				TimeAdActivity.this, view, slot));
	}

	void animateToInstall(View view) {

		int viewWidth = view.getMeasuredWidth();
		int viewHeight = view.getMeasuredHeight();

		if (isOldSdk) {
			ViewHelper.setPivotX(view, viewWidth / 2.0F);
			ViewHelper.setPivotY(view, viewHeight / 2.0F);
		} else {
			view.setPivotX(viewWidth / 2.0F);
			view.setPivotY(viewHeight / 2.0F);
		}

		// Offsets from the icon's top-left to the install button's top-left, handed to the
		// translate listener.
		int dy = installButton.getTop() - view.getTop();
		int dx = installButton.getLeft() - view.getLeft();

		// Duration scales with vertical distance relative to frame width: dy of -300 with width
		// 600 gives t = -0.5 and 250 ms. abs keeps upward moves positive, and dy of 0 gives a
		// zero-length run.
		float t = (float) dy / frameLayout.getMeasuredWidth();

		ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
		animator.setDuration(Math.abs((long) (500.0F * t)));

		animator.addUpdateListener(new TimeAdTranslateUpdateListener(TimeAdActivity.this, dx,
				dy, view, viewWidth, viewHeight));
		animator.addListener(new TimeAdAnimatorListener(TimeAdActivity.this, view));
		animator.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent().getIntExtra("install_state", 0);
		
		loadAdInfos();
		// If nothing qualifies, the launcher is started, with needAdd set only when there were no
		// recommendations at all.
		if (adInfoList.size() == 0) {
			System.out.println("no items --- >");
			Intent intent = new Intent(TimeAdActivity.this, Launcher.class);
			if (RecommendListTask.recommendations.size() == 0) {
				intent.putExtra("needAdd", true);
				
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_MAIN);
			startActivity(intent);
			// finish() does not end onCreate, so the layout and listeners below are still set up.
			finish();

		}
		// The order set by TimeAdOrderComparator decides which entry of a tier placeSlot picks
		// first.
		Collections.sort(adInfoList, new TimeAdOrderComparator(TimeAdActivity.this));
		setContentView(R.layout.activity_time_ad);

		imageLayout = (LinearLayout) findViewById(R.id.image_layout);

		frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
		scrollLayout = (ScrollView) findViewById(R.id.scroll_layout);
		scrollLayout.setOnTouchListener(touchListener);
		frameHeight = frameLayout.getMeasuredHeight();

		installButton = (Button) findViewById(R.id.install_button);

		adImage = (ImageView) findViewById(R.id.zjbb_image_second);

		// The listener is called on each global layout pass of the frame's view tree.
		frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new TimeAdLayoutListener(TimeAdActivity.this));

		installButton.setOnClickListener(new TimeAdClearClickListener(
				TimeAdActivity.this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
