/*
 * Pop-up menu of icon actions (manage, change icon, rename) drawn over a translucent background
 * with a pointer arrow. open takes the item from the tapped view, lays out the entries and posts a
 * scale-up animation, and close posts a scale-down one. A tap on an entry closes the menu after
 * 200 ms and then runs that entry's action. While the menu is shown, a ready check on the launcher
 * makes the back key close it.
 */
package com.jalvaza.launcher3d.view;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.jalvaza.launcher3d.ReadyCheck;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.TextureUtils;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.animation.AnimationListener;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;
import com.show.launcher2.R;

public class NewAppMenuView extends GLView implements StateListener {
	/**
	 * True only while an open or close animation runs. The animation listeners reset it, and open
	 * and close ignore calls while it is set.
	 */
	boolean opened;
	AppIcon renameItem;
	AppIcon manageItem;
	AppIcon changeIconItem;
	ItemInfo folderInfo;
	ImageView2 changeIconButtonNode;
	ImageView2 manageButtonNode;
	private float menuWidth;
	private float menuHeight;
	/**
	 * The open listener adds this check when the menu is up, and the close listener removes it.
	 */
	ReadyCheck backListener = new NewAppMenuBackListener(this);
	
	WorkspaceLayer launcher;
	
	public NewAppMenuView(WorkspaceLayer launcher){
		super("newappmenuview");
		this.launcher = launcher;
		
		initViews();
	}


	
	private void layoutItems(boolean open, float lastY) {
		
		float lastX;
		// item type 1: hide the manage entry and shift the other entries left
		if(folderInfo.itemType == 1) {
			// Shows two entries: the background is scaled to two item widths, and the arrow's x is
			// menuWidth * 2/3 / 2 - 0.1, about 0.414.
			lastX = menuWidth * 2f / 3f / 2f - 0.1f;
			changeIconButtonNode.setScaleX(2f/3f);
			changeIconButtonNode.markTransformDirty();
			manageItem.setVisibility(2);
			changeIconItem.setLocalPosition(0, 0.060000002f, 0f);
			renameItem.setLocalPosition(0.51428574f, 0.060000002f, 0f);
			setRotationX(0.6f);
		}else {
			setRotationX(0.90000004f);
			// Shows three entries at multiples of the 0.51428574 item width. The arrow's x is
			// about 0.671 plus lastY.
			lastX = menuWidth / 2f - 0.1f + lastY;
			setRotationX(lastX);
			changeIconButtonNode.setScaleX(1f);
			changeIconButtonNode.markTransformDirty();
			manageItem.setVisibility(0);
			manageItem.setLocalPosition(0, 0.060000002f, 0f);
			changeIconItem.setLocalPosition(0.51428574f, 0.060000002f, 0f);
			renameItem.setLocalPosition(1.0285715f, 0.060000002f, 0f);
		}
		
		// When open is true, the pivot and the arrow sit at the bottom edge. Otherwise the arrow
		// goes to y 0.66, the top of the background (0.12 + 0.54), and the pivot to 0.6.
		if(open) {
			setPivotY(0f);
			manageButtonNode.setRotationX(0.1f);
			manageButtonNode.setPivotY(0.06f);
			manageButtonNode.setPivotX((float) Math.PI);
			manageButtonNode.setLocalPosition(lastX, 0, 0f);
		}else {
			setPivotY(0.6f);
			manageButtonNode.setRotationX(0.1f);
			manageButtonNode.setPivotY(0.06f);
			manageButtonNode.setPivotX(0);
			manageButtonNode.setLocalPosition(lastX, 0.66f, 0f);
		}
	}
	

	@SuppressWarnings("deprecation")
	private void initViews() {
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Drawable drawable = launcher.getLauncher().getResources().getDrawable(R.drawable.ic_bg_new_app_menu);
		Drawable arrow = launcher.getLauncher().getResources().getDrawable(R.drawable.ic_bg_new_app_menu_arrow);
		arrow.setAlpha(150);
		drawable.setAlpha(150);
		Bitmap bmp = TextureUtils.drawableToBitmap(drawable, 500, 200);
		// menuWidth equals three item widths, 3 × 0.51428574.
		menuWidth = 1.5428573f;
		menuHeight = 0.6f;
		changeIconButtonNode = new ImageView2(menuWidth, 0.54f, new Texture(bmp));
		changeIconButtonNode.setLocalPosition(0, 0.12f, 0);
		changeIconButtonNode.setNotClickable();
		addChild(changeIconButtonNode);
		TextureRegion manage = IconTextureCache.getInstance().getResourceRegion(R.drawable.ic_new_app_menu_manage);
		TextureRegion changeIcon = IconTextureCache.getInstance().getResourceRegion(R.drawable.ic_new_app_menu_change_icon);
		TextureRegion rename = IconTextureCache.getInstance().getResourceRegion(R.drawable.ic_new_app_menu_rename);
		manageItem = new AppIcon(0.51428574f, 0.54f, "管理",manage);
		changeIconItem = new AppIcon(0.51428574f, 0.54f, "换图标",changeIcon);
		renameItem = new AppIcon(0.51428574f, 0.54f, "改名字",rename);

		// Each entry reports taps to this view through onClick.
		manageItem.setStateListener(this);
		renameItem.setStateListener(this);
		changeIconItem.setStateListener(this);
		addChild(changeIconItem);
		addChild(manageItem);
		addChild(renameItem);
		bmp = TextureUtils.drawableToBitmap(arrow, 50, 25);
		manageButtonNode = new ImageView2(0.2f, 0.12f, new Texture(bmp));
		manageButtonNode.setNotClickable();
		addChild(manageButtonNode);
	}
	
	/**
	 * v's user data must be an ItemInfo, because layoutItems reads its itemType before the
	 * animation starts.
	 */
	public void open(final GLView v,boolean open,float lastY) {

		if(!opened) {
			opened = true;
			folderInfo =(ItemInfo) v.getUserData();
			AnimationSet set = new AnimationSet();
			set.setDuration(200 * 1000 * 1000);
			layoutItems(open,lastY);
			AnimationListener listener = new MenuOpenAnimListener(this);
			set.setListener(listener);
			postRenderCommand(set);
		}
	}
	
	/**
	 * r runs when the close animation ends, after the menu has been hidden.
	 */
	public void close(Runnable r) {
		if(!opened) {
			opened = true;
			AnimationSet set = new AnimationSet();
			set.setDuration(200 * 1000 * 1000);
			AnimationListener listener = new MenuCloseAnimListener(this, r);
			set.setListener(listener);
			postRenderCommand(set);
		}
	}
	/**
	 * After 200 ms, PostOpenRunnable closes the menu and carries the tapped entry to its action.
	 */
	@Override
	public void onClick(GLView v) {
		Runnable openRunnable = new PostOpenRunnable(this,v);
		launcher.getHandler().postDelayed(openRunnable, 200);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec,
			int parentDepthMeasureSpec) {
		// Width is the sum of the entry widths and height is the tallest entry; the background and
		// the arrow are left out. For example, three entries 100 wide and 80 tall measure 300 by
		// 80.
		int count = getCount();
		if(count >0 ) {
			layoutChildren(widthMeasureSpec, heightMeasureSpec,parentDepthMeasureSpec);
		}
		int totalWidth = 0;
		int totalHeight = 0;
		GLView view;
		int width = 0;
		for(int i = 0; i < count; i++) {
			view = getItem(i);
			if(view != changeIconButtonNode && view != manageButtonNode){
				width = view.getMeasuredWidth();
				totalWidth += width ;
				if(view.getMeasuredHeight() > totalHeight) {					
					totalHeight = view.getMeasuredHeight();
				}
			}

		}
		setMeasuredSize(totalWidth, totalHeight,0);
	}


	@Override
	public float getDistanceZ() {
		// In front of the dim mask (105) that opens with it, so it takes the taps and is not dimmed.
		return 107;
	}

	public float getMenuWidth() {
		return menuWidth;
	}
	public boolean isOpened() {
		return opened;
	}
	
}
