/*
 * Full-screen search layer made of an input panel, a paged result grid with page dots, text hint
 * views, an input-bar image and a no-result panel. All of them are built in onCancelled and placed
 * in onRelayout at fractions of the layer height. onStart clears the input and runs a show
 * AnimationSet driven by ShowAnimListener; hideSearch runs one driven by HideAnimListener. The
 * animating flag blocks a new start while one runs, and the listeners, which read the package
 * fields directly, clear it. While shown, the layout is registered as a ReadyCheck whose isReady
 * hides it.
 */
package com.jalvaza.launcher3d.t9search;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.ReadyCheck;
import com.jalvaza.launcher3d.TextManager;
import com.jalvaza.launcher3d.config.ClickEventPrefs;
import com.jalvaza.launcher3d.themes.ThemeManager;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.launcher3d.view.PageIndicator;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.show.launcher2.R;

public class T9SearchLayout extends GLView implements ReadyCheck {

    WorkspaceLayer uiContext;

    private T9PageView pageLayout;
    /**
     * Package field so the animation and close listeners can reach the input panel directly.
     */
    T9SearchPanel inputLine;
    private PageIndicator pageDots;
    private ImageView2 hintLabel;
    private ImageView2 pinyinHint;
    private ImageView2 exampleHint;
    private ImageView2 advancedHint;
    private ImageView2 inputBar; // 输入栏背景
    private NoResultPanel resultPanel;

    /**
     * Show set, kept for reuse by onStart. HideAnimListener cancels it if it is still running and
     * nulls it when hiding ends.
     */
    AnimationSet animator;
    /**
     * Set by onStart and hideSearch, and cleared by the listeners when an animation ends or is
     * cancelled.
     */
    boolean animating;

    /**
     * Renders keys at text size 1.2 into the label's existing texture, creating and attaching one
     * only on first use, then restores TextManager size 1.0.
     */
    public void showHint(String keys) {
        Texture texture = hintLabel.getShapeTexture();
        if (texture == null) {
            texture = new Texture();
            TextManager.getInstance().setTextSize(1.2f);
            TextManager.getInstance().renderZeroTexture(keys, Color.WHITE, texture);
            TextManager.getInstance().setTextSize(1.0f);
            hintLabel.setTexture(texture);
        } else {
            TextManager.getInstance().setTextSize(1.2f);
            TextManager.getInstance().renderZeroTexture(keys, Color.WHITE, texture);
            TextManager.getInstance().setTextSize(1.0f);
        }
    }

    private void hideKeyboard() {
        LauncherUtils.initWallpaperIfNeeded(uiContext.getLauncher());
    }

    final void showKeyboard() {
        LauncherUtils.showWallpaperInfoIfNeeded(uiContext.getLauncher());
    }

    public T9SearchLayout(WorkspaceLayer uiContext) {
        super("t9SearchLayout");
        this.uiContext = uiContext;
        onCancelled();
    }

    private void onCancelled() {
        Launcher launcher = uiContext.getLauncher();
        Resources res = launcher.getResources();

        // Built before pageDots exists. T9PageView's constructor runs updatePageCount, which
        // reaches back into this layout only after setPageDots is called below.
        pageLayout = new T9PageView(this);
        inputLine = new T9SearchPanel(this);

        float widthPx = uiContext.getWidthPx();
        // Half the width. Each text view is built with the width and half of it, so pivot
        // (widthPx*0.5, alpha*0.5) is half of each dimension.
        float alpha = uiContext.getWidthPx() * 0.5f;

        Texture texture = new Texture();
        TextManager.getInstance().renderZeroTexture("", Color.WHITE, texture);
        hintLabel = new ImageView2(uiContext.getWidthPx(), uiContext.getWidthPx() * 0.5f, texture);
        hintLabel.setNotClickable();
        hintLabel.setPivotX(widthPx * 0.5f);
        hintLabel.setPivotY(alpha * 0.5f);
        hintLabel.setScaleX(0.4f);
        hintLabel.setScaleY(0.4f);

        Texture bg1 = new Texture(ThemeManager.loadBitmapOrDefault("func_pagedot_normal"));
        Texture bg2 = new Texture(ThemeManager.loadBitmapOrDefault("func_pagedot_selected"));
        pageDots = new PageIndicator(bg1, bg2);
        LayoutParams params2 = new LayoutParams(-1, 200, 0);
        pageDots.setNotClickable();
        params2.gravity = Gravity.CENTER;
        params2.duration = 450;
        pageDots.setLayoutParams(params2);
        // Starts at visibility 2; T9PageView.updatePageCount gives it 0 once results exist.
        pageDots.setVisibility(2);
        pageDots.setCurrentPosition(0f);

        texture = new Texture();
        TextManager.getInstance().setTextSize(0.9f);
        TextManager.getInstance().renderZeroTexture("\u6309\u62fc\u97f3\u9996\u5b57\u6bcd\u641c\u7d22", Color.WHITE, texture);
        pinyinHint = new ImageView2(uiContext.getWidthPx(), uiContext.getWidthPx() * 0.5f, texture);
        pinyinHint.setNotClickable();
        pinyinHint.setPivotX(widthPx * 0.5f);
        pinyinHint.setPivotY(alpha * 0.5f);
        pinyinHint.setScaleX(0.35f);
        pinyinHint.setScaleY(0.35f);

        texture = new Texture();
        TextManager.getInstance().setTextSize(1.1f);
        TextManager.getInstance().renderZeroTexture("\u4f8b\u5982:\u76f8\u673a XJ", Color.WHITE, texture);
        TextManager.getInstance().setTextSize(1.0f);
        exampleHint = new ImageView2(uiContext.getWidthPx(), uiContext.getWidthPx() * 0.5f, texture);
        exampleHint.setNotClickable();
        exampleHint.onOffsetChanged(0.5f);
        exampleHint.setPivotX(widthPx * 0.5f);
        exampleHint.setPivotY(alpha * 0.5f);
        exampleHint.setScaleX(0.3f);
        exampleHint.setScaleY(0.3f);

        texture = new Texture();
        TextManager.getInstance().setTextSize(0.95f);
        TextManager.getInstance().renderZeroTexture("\u9ad8\u7ea7\u6a21\u5f0f\u8bf7\u957f\u63090", Color.WHITE, texture);
        advancedHint = new ImageView2(uiContext.getWidthPx(), uiContext.getWidthPx() * 0.5f, texture);
        // Leaves TextManager at 0.8. NoResultPanel's constructor resets the size before rendering,
        // and showHint sets its own size.
        TextManager.getInstance().setTextSize(0.8f);
        advancedHint.onOffsetChanged(0.5f);
        advancedHint.setNotClickable();
        advancedHint.setPivotX(widthPx * 0.5f);
        advancedHint.setPivotY(alpha * 0.5f);
        advancedHint.setScaleX(0.3f);
        advancedHint.setScaleY(0.3f);

        texture = new Texture();
        Bitmap inputBg = BitmapFactory.decodeResource(res, R.drawable.t9_inputline);
        texture.setBitmap(inputBg);
        texture.setAutoRecycle(true);
        inputBar = new ImageView2(uiContext.getWidthPx(), uiContext.getHeightPx() * 0.01f, texture);
        inputBar.onOffsetChanged(0.7f);
        inputBar.setPivotX(uiContext.getWidthPx() * 0.5f);
        inputBar.setPivotY(uiContext.getWidthPx() * 0.02f * 0.5f);
        inputBar.setNotClickable();
        inputBar.setScaleX(0.85f);
        inputBar.setScaleY(0.7f);

        resultPanel = new NoResultPanel(this, this);
        resultPanel.setVisibility(2);

        addChild(inputLine);
        addChild(pageLayout);
        addChild(hintLabel);
        addChild(pageDots);
        // Until this call the grid leaves the hints and the no-result panel untouched.
        pageLayout.setPageDots(pageDots);
        addChild(pinyinHint);
        addChild(exampleHint);
        addChild(advancedHint);
        addChild(inputBar);
        addChild(resultPanel);
    }

    /**
     * Asking for readiness has side effects: it starts hiding and clears the input, then always
     * answers true.
     */
    @Override
    public boolean isReady() {
        hideSearch();
        inputLine.clearInput();
        return true;
    }

    public WorkspaceLayer getUiContext() {
        return uiContext;
    }

    /**
     * Everything sits at x 0 and is placed by fractions of the layer height. For 1920 px, the grid
     * is at 864, the dots at 806.4, the example hint and no-result panel both at 960, the hint
     * label at 1440 and the input bar at 1728.
     */
    @Override
    protected void onRelayout() {

        int l = marginLeft;
        int b = marginBottom;
        int f = marginFront;

        inputLine.setLocalPosition(0, 0, 0);

        pageLayout.setLocalPosition(0, uiContext.getHeightPx() * 0.45f, 0);
        hintLabel.setLocalPosition(0, uiContext.getHeightPx() * 0.75f, 0);
        inputBar.setLocalPosition(0, uiContext.getHeightPx() * 0.9f, 0);
        pageDots.setLocalPosition(0, uiContext.getHeightPx() * 0.42f, 0);
        pinyinHint.setLocalPosition(0, uiContext.getHeightPx() * 0.53f, 0);
        exampleHint.setLocalPosition(0, uiContext.getHeightPx() * 0.5f, 0);
        advancedHint.setLocalPosition(0, uiContext.getHeightPx() * 0.46f, 0);

        resultPanel.setLocalPosition(0, uiContext.getHeightPx() * 0.5f, 0);

    }

    public T9PageView onPause() {
        return pageLayout;
    }

    public T9SearchPanel getInputLine() {
        return inputLine;
    }

    public PageIndicator getPageDots() {
        return pageDots;
    }

    /**
     * Returns the pinyin hint view, which T9PageView.updatePageCount toggles through this
     * accessor.
     */
    public ImageView2 onScrollStop() {
        return pinyinHint;
    }

    public ImageView2 getExampleHint() {
        return exampleHint;
    }

    public ImageView2 getAdvancedHint() {
        return advancedHint;
    }

    /**
     * Clears the input on every call, even mid-animation. A first open builds and posts a show
     * set; later opens restart the kept set if HideAnimListener has not nulled it. Each call that
     * gets past the animating check increments the stored T9 search count in ClickEventPrefs.
     */
    public void onStart() {

        inputLine.clearInput();
        if (!animating) {
            animating = true;
            hideKeyboard();
            if (animator == null) {
                animator = new AnimationSet();
                // This duration value is 2.5 times the hide set's 200000000.
                animator.setDuration(500000000L);
                animator.setListener(new ShowAnimListener(this));
                postRenderCommand(animator);
            } else {
                animator.start();
            }

            Launcher launcher = uiContext.getLauncher();
            int v = ClickEventPrefs.getT9Search(launcher);
            ClickEventPrefs.setT9Search(launcher, v + 1);
        }
    }

    /**
     * Builds a fresh set each time and does nothing while animating is set. The local name shadows
     * the field, so the field keeps the show set, which HideAnimListener may cancel.
     */
    public void hideSearch() {
        if (!animating) {
            animating = true;
            AnimationSet animator = new AnimationSet();
            animator.setDuration(200000000L);
            animator.setListener(new HideAnimListener(this));
            postRenderCommand(animator);
        }
    }

    /**
     * The null check covers calls made before onCancelled creates the panel, which it does last.
     */
    public void hideNoResult() {
        if (resultPanel != null) {
            resultPanel.setVisibility(2);
        }
    }

    public void showNoResult() {
        if (resultPanel != null) {
            resultPanel.setVisibility(0);
        }
    }

    @Override
    public float getDistanceZ() {
        // In front of the dim mask (105) shown behind it, so it is offered the taps first.
        return 107;
    }
}
