/*
 * Control panel drawn around an open folder: a title to tap for renaming, page dots, an add button
 * and a more-apps button. The paged grid and the content view are created only on the first
 * more-apps click. bindFolder must run before the click, rename, title and animation paths that
 * read currentFolder; onScrollStop undoes it. The animating flag makes open and close exclusive
 * until FolderAnimationListener clears it. updateProgress fans one progress value out to the
 * children, and runPanelAction handles numeric action codes.
 */
package com.jalvaza.launcher3d.view.folder;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.TextManager;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.appinfo.ShortcutListener;
import com.jalvaza.launcher3d.task.DownloadTask;
import com.jalvaza.launcher3d.ui.GeometryProvider;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.HalfSizeSprite;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.launcher3d.view.PageIndicator;
import com.jalvaza.launcher3d.view.TextLabel;
import com.jalvaza.launcher3d.view.dock.GridView2;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.TextureManager;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.GLViewGroup;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.show.launcher2.R;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * 文件夹外侧控制面板
 * 
 */
public class FolderPanel extends GLView implements ShortcutListener,
		IconContainerListener, StateListener {

	/**
	 * Cleared to 0 after every runPanelAction call, whatever the code.
	 */
	int pendingAction;
	/**
	 * Set when an animation starts and cleared by FolderAnimationListener at its end; animateOpen
	 * and animateClose do nothing while it is set.
	 */
	boolean animating;

	GLViewGroup extraContainer;
	HalfSizeSprite moreAppsButton;
	HalfSizeSprite addButton;

	PageIndicator pageDots;

	FolderView2 currentFolder;
	WorkspaceLayer launcherHost;
	ImageView2 folderTitle;
	/**
	 * Single-element holder for the last value passed to updateProgress.
	 */
	float[] progress = new float[] { 0f };
	GridView2 pagedView;
	GLView contentView;

	public FolderPanel(WorkspaceLayer host) {
		super("FolderDock");
		this.launcherHost = host;

		Texture normalPagedot = TextureManager.getInstance().getTexture(
				R.drawable.func_pagedot_normal, false);
		Texture selectedPagedot = TextureManager.getInstance().getTexture(
				R.drawable.func_pagedot_selected, false);
		pageDots = new PageIndicator(normalPagedot, selectedPagedot);
		pageDots.setMaxGap(0.05f);

		folderTitle = new ImageView2(1.05f, 0.5f, (Texture) null);
		folderTitle.setStateListener((StateListener) this);

		Texture addBtnTexture = TextureManager.getInstance().getTexture(R.drawable.setting_add,
				false);
		addButton = new HalfSizeSprite(0.3f, 0.3f, addBtnTexture);
		addButton.setStateListener((StateListener) this);
		addButton.setHalfWidth(0.15f);
		addButton.setHalfHeight(0.15f);

		Texture moreAppsTexture = TextureManager.getInstance().getTexture(R.drawable.btn_moreapp,
				false);
		moreAppsButton = new HalfSizeSprite(0.3f, 0.3f, moreAppsTexture);
		moreAppsButton.setStateListener((StateListener) this);
		moreAppsButton.setHalfWidth(0.15f);
		moreAppsButton.setHalfHeight(0.15f);

		addChild(pageDots);
		addChild(folderTitle);
		addChild(addButton);
		addChild(moreAppsButton);
	}

	/**
	 * The 100 ms delay lets the dialog's EditText take focus before the keyboard changes.
	 */
	private void postToggleKeyboard(View v, boolean show) {
		v.postDelayed(new ShowInputMethodTask(this, v, show), 100L);
	}

	/**
	 * Requires the paged view from initPagedView and a folder from bindFolder. The rotation pivot
	 * is placed at the folder's centre.
	 */
	final void animateOpen() {
		if (!animating) {
			animating = true;

			pagedView.setVisibility(0);
			addButton.setVisibility(2);

			currentFolder.setRotationX(currentFolder.getWidth() * 0.5f);
			currentFolder.setRotationY(currentFolder.getHeight() * 0.5f);

			final AnimationSet animationSet = new AnimationSet();
			animationSet.setInterpolator(new DecelerateInterpolator());

			animationSet.setListener(new OpenAnimationListener(this));
			postRenderCommand(animationSet);
		}
	}

	final void animateClose() {

		if (!animating) {
			animating = true;
			addButton.setVisibility(0);
			final AnimationSet animationSet = new AnimationSet();

			animationSet.setListener(new CloseAnimationListener(this));
			postRenderCommand(animationSet);

		}
	}

	/**
	 * A 2×2 grid on a 2.6-unit square, pivoted at its centre (1.3, 1.3), with clipped children.
	 * The content view is added after it, with visibility code 2.
	 */
	private void initPagedView() {
		pagedView = new GridView2(2, 2);
		LayoutParams layoutParams = LayoutParams.create(2.6f, 2.6f);
		pagedView.setLayoutParams(layoutParams);
		pagedView.setRotationX(1.3f);
		pagedView.setRotationY(1.3f);
		pagedView.setClipChildren(true);
		pagedView.setPosition(0f, 0.5f, 0.10f);
		pagedView.setMargins(350, 350, 400, 150, 0, 0);

		TextureManager.getInstance();

		pagedView.setVisibility(1);
		addChild(pagedView);

		contentView = new MoreAppsContentView(this);
		contentView.setVisibility(2);
		addChild(contentView);

	}

	/**
	 * The whole current title is selected so typing replaces it. The keyboard is shown only if the
	 * field actually took focus.
	 */
	private void showRenameDialog() {
		final FolderInfo folderInfo = (FolderInfo) currentFolder.getUserData();
		final Launcher launcher = launcherHost.getLauncher();
		final EditText editText = new EditText(launcher);
		editText.setText(folderInfo.title);
		editText.selectAll();
		editText.setFocusable(true);
		editText.requestFocus();
		postToggleKeyboard(editText, editText.isFocused());
		new AlertDialog.Builder(launcher)
				.setTitle(R.string.folder_rename)
				.setView(editText)
				.setPositiveButton(R.string.confirm,
						new PanelRenameConfirmListener(this, editText, launcher,
								folderInfo))
				.setNegativeButton(R.string.cancel,
						new PanelRenameCancelListener(this)).create().show();
	}

	@Override
	public void onDataChanged() {

	}

	@Override
	public void clear() {

	}

	/**
	 * Sends the same value to the title, the page-dot pivot and the add button. It also sets the
	 * text alpha of every label in extraContainer, whose items must all be TextLabels.
	 */
	void updateProgress(float progressed) {
		progress[0] = progressed;

		folderTitle.onOffsetChanged(progressed);
		pageDots.setPivotY(progressed);
		addButton.onOffsetChanged(progressed);

		if (extraContainer != null) {
			int extraCount = extraContainer.getCount();
			for (int i = 0; i < extraCount; i++) {
				TextLabel label = (TextLabel) extraContainer.getItem(i);
				label.setTextAlpha(progressed);
			}
		}
	}

	public void setPageProgress(int page, float progressed) {
		pageDots.setPageCount(page);
		pageDots.setCurrentPosition(progressed);
	}

	@Override
	public void addShortcut(AppShortcutInfo info) {

	}

	/**
	 * Pages hold nine items each. Integer division truncates toward zero, so 0 items gives 1 page
	 * (with the dots hidden), 9 gives 1, 10 gives 2 and 19 gives 3. The panel registers as a
	 * listener on the folder's info until onScrollStop removes it.
	 */
	public void bindFolder(FolderView2 folder) {
		final FolderInfo info = (FolderInfo) folder.getUserData();
		info.addListener(this);
		folder.setContainerListener((IconContainerListener) this);
		int itemsSize = info.items.size();
		// nine items per page
		int pageCount = (itemsSize - 1) / 9 + 1;
		pageDots.setPageCount(pageCount);
		if (info.items.size() == 0) {
			pageDots.setVisibility(2);
		} else {
			pageDots.setVisibility(0);
		}
		pageDots.setCurrentPosition(Math.abs(folder.getIconScale()));

		Texture titleTexture = TextManager.getInstance().getTexture(info.title.toString());
		folderTitle.setTexture(titleTexture);
		this.currentFolder = folder;
		folderTitle.setVisibility(0);

		if (extraContainer != null) {
			extraContainer.setVisibility(2);
		}
	}

	@Override
	public void setTitle2(CharSequence title) {
		Texture titleTexture = TextManager.getInstance().getTexture(title.toString());
		folderTitle.setTexture(titleTexture);
		currentFolder.setTitle(title.toString());
	}

	/**
	 * loaded is true only when the paged view exists and is visible. Only then is animating set
	 * and the listener animates the folder and icons and hides the grid. Otherwise only the
	 * progress updates and the callback run, although the listener still clears animating.
	 */
	public void closeFolderThen(Runnable endcall) {
		final AnimationSet animationSet = new AnimationSet();
		boolean loaded = false;
		if (pagedView != null && pagedView.isVisible2()) {
			loaded = true;
			animating = true;

		}

		animationSet.setDuration(300000000L);

		animationSet.setListener(new FolderAnimationListener(this, loaded, endcall));
		postRenderCommand(animationSet);
	}

	/**
	 * Unbinds the folder that bindFolder attached, so currentFolder must be non-null here.
	 * Afterwards, clicks and setTitle2 need a new bindFolder.
	 */
	public void onScrollStop() {
		FolderInfo folderInfo = (FolderInfo) currentFolder.getUserData();
		folderInfo.removeListener(this);
		currentFolder.setContainerListener((IconContainerListener) null);
		addButton.setVisibility(0);
		currentFolder = null;
	}

	@Override
	public void onProgress(float f) {
		pageDots.selectDot(Math.abs(f));
	}

	@Override
	public void removeShortcut(AppShortcutInfo info) {

	}

	@Override
	public void onClick(GLView view) {

		if (view == folderTitle) {
			showRenameDialog();
		} else if (view == addButton) {
			FolderInfo folderInfo = (FolderInfo) (currentFolder.getUserData());
			int type = folderInfo.itemType;
			launcherHost.showOverlay((GeometryProvider) addButton);
			launcherHost
					.getAddAppDialog()
					.show(
							launcherHost.getLauncher().getLauncherModel(),
							currentFolder,
							folderInfo.items)
					.setVisible();
			this.setVisibility(2);
		} else if (view == moreAppsButton) {
			if (pagedView == null) {
				initPagedView();
			}
			pagedView.invalidate();
			if (pagedView.isVisible2()) {
				getHandler().postDelayed(new CloseFolderTask(this), 100L);
			} else {
				getHandler().postDelayed(new OpenFolderTask(this), 100L);

			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec,
			int level) {
		final int normalizedWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int normalizedHeight = MeasureSpec.getSize(heightMeasureSpec);

		// 1073741824: exact measure mode
		final int pageIndicatorHeight = MeasureSpec.makeMeasureSpec(200,
				1073741824);
		final int pageIndicatorWidth = MeasureSpec
				.makeMeasureSpec((int) (normalizedWidth * 0.6f), 1073741824);
		pageDots.measure(pageIndicatorWidth, pageIndicatorHeight, 0);

		final int folderTitleHeight = MeasureSpec
				.makeMeasureSpec(MeasureSpec
						.toPixels(1.05f), 1073741824);

		if (extraContainer != null) {
			final int extraContainerHeight = MeasureSpec.makeMeasureSpec(300,
					1073741824);
			extraContainer.measure(folderTitleHeight, extraContainerHeight,
					0);

		}
		if (pagedView != null) {
			measureChild(pagedView, widthMeasureSpec, heightMeasureSpec,
					level);
		}
		measureChild(addButton, widthMeasureSpec, heightMeasureSpec,
				level);
		setMeasuredSize(normalizedWidth, normalizedHeight, 0);
	}

	/**
	 * 1101 installs a bundled asset when a package is missing. 1102 records a statistic, then
	 * starts the first installed of two packages through a parsed intent URI with launchFlags
	 * 0x10000000 (FLAG_ACTIVITY_NEW_TASK). If neither is installed, it submits a download task.
	 * 1104 starts an ACTION_VIEW intent with extra which = 1. Exceptions are printed, not
	 * rethrown. Any other code only resets pendingAction.
	 */
	void runPanelAction(int panelButton) {
		Launcher context = launcherHost.getLauncher();
		Intent it = new Intent(Intent.ACTION_VIEW);
		switch (panelButton) {
		case 1101:
			if (!LauncherUtils.isPackageInstalled(context,
					"com.jalvaza.picturestore")) {
				try {
					context.installAsset("xiubizhi.apk");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case 1102: {
			launcherHost.getLauncher().getStatistics()
					.recordStatistic("statistic_folder_3gnavigate");
			boolean lewanInstalled = LauncherUtils.isPackageInstalled(
					launcherHost.getLauncher(), "com.jalvaza.lewan");
			boolean suishouyouInstalled = LauncherUtils.isPackageInstalled(
					launcherHost.getLauncher(), "com.sina.suishouyou");
			if (lewanInstalled) {
				try {
					String lewanIntentStr = "#Intent;"
							+ "action=com.jalvaza.launcher3.ACTION_SHORTCUT;"
							+ "launchFlags=0x10000000;"
							+ "package=com.jalvaza.lewan;" + "end";
					Intent intent = Intent.parseUri(lewanIntentStr, 0);
					ItemInfo itemInfo = new ItemInfo();
					itemInfo.title = "游戏大厅";
					launcherHost.getLauncher()
							.startShortcut(null, intent, itemInfo);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			} else if (suishouyouInstalled) {
				try {
					String suishouyouIntentStr = "#Intent;"
							+ "action=com.jalvaza.launcher3.ACTION_SHORTCUT;"
							+ "launchFlags=0x10000000;"
							+ "package=com.sina.suishouyou;" + "end";
					Intent intent = Intent.parseUri(suishouyouIntentStr, 0);
					ItemInfo itemInfo = new ItemInfo();
					itemInfo.title = "游戏大厅";
					launcherHost.getLauncher()
							.startShortcut(null, intent, itemInfo);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			} else {
				try {
					launcherHost
							.getLauncher()
							.getExecutorManager()
							.submitRunnable(
									new DownloadTask("com.jalvaza.lewan",
											"游戏大厅"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		case 1104: {
			launcherHost.getLauncher().getStatistics()
					.recordStatistic("statistic_folder_3gnavigate");
			it.putExtra("which", 1);
			launcherHost.getLauncher().startActivity(it);
			break;
		}
		}
		pendingAction = 0;
	}

	@Override
	protected void onRelayout() {
		final float panelHeight = getWorldHeight();
		final float panelWidth = getWorldWidth();

		// The dots are centred horizontally; with panel width 3 and dot width 1, they start at x =
		// 1.
		final float hintsLeft = (panelWidth - pageDots.getWorldWidth()) * 0.5f;
		pageDots.setPosition(hintsLeft, panelHeight, 0.05f);

		folderTitle.setPosition(0.775f, -0.15f, 0.0f);
		addButton.setPosition(0.15f, (panelHeight - addButton.getHeight()) * 0.5f, 0);
		// Both side buttons are centred vertically using the add button's height; more-apps sits
		// 0.45 in from the right edge.
		moreAppsButton
				.setPosition(panelWidth - 0.45f, (panelHeight - addButton.getHeight()) * 0.5f, 0);
		if (extraContainer != null) {
			final float extraViewLeft = 0.45f;
			final float extraContainerTop = (panelHeight - extraContainer
					.getWorldHeight()) * 0.5f;
			extraContainer.setPosition(extraViewLeft, extraContainerTop, 0f);
		}
	}

	public FolderView2 onStart() {
		return currentFolder;
	}

	public boolean onCancelled() {
		return animating;
	}

	public PageIndicator onPause() {
		return pageDots;
	}
}
