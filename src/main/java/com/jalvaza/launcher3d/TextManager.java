/*
 * Renders text labels and notes into bitmaps for the GL scene, using TextViews kept out of the
 * window as stamps: appText for app labels, zeroText for a smaller label style and noteText for
 * notes. Called on the GL thread, each public method draws at once. Otherwise it returns a blank
 * region or texture and posts a task to the launcher's handler, which draws later and then uploads
 * or refreshes the result. Every draw holds the shared canvas as its lock, because the views and
 * the canvas target are one set of state. init must run before getInstance returns anything, and
 * destroy clears the instance again.
 */
package com.jalvaza.launcher3d;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.util.GlUtils;
import com.show.launcher2.R;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TextManager {
	/**
	 * Two %s slots: the note content, then the author inside a <small> tag after dashes, with
	 * non-breaking spaces between them.
	 */
	private static final String noteFormat = new StringBuffer().append("").append("%s").append("")
			.append("&nbsp;&nbsp;&nbsp;&nbsp;").append("<small>----%s</small>").toString();
	FrameLayout parentLayout;
	TextView appText;
	TextView zeroText;
	FrameLayout appTextContainer;
	FrameLayout zeroTextContainer;
	Launcher launcher;
	int textColor;
	private static TextManager instance;
	TextView noteText;
	int textWidth;
	int textHeight;
	/**
	 * Shared drawing surface, retargeted to each new bitmap, and the lock that guards it and the
	 * three TextViews.
	 */
	Canvas canvas;
	/**
	 * Blank bitmap made once and reused for every text packed off the GL thread.
	 */
	Bitmap scratchBitmap;
	float baseTextSize;
	float appTextSize;
	/**
	 * Maps label text to its Texture for getTexture; an entry goes in before the drawing is done,
	 * so repeated calls get the same Texture.
	 */
	ConcurrentHashMap<String, Texture> textureCache = new ConcurrentHashMap<String, Texture>();

	private float textRatio = 1f;

	/**
	 * Returns null before init and after destroy.
	 */
	public static synchronized TextManager getInstance() {
		return instance;
	}

	public static void init(FrameLayout layout, Launcher launcher) {
		// Builds the views from the launcher's resources; a second call replaces the instance.
		instance = new TextManager(layout, launcher);
	}

	private TextManager(FrameLayout parent, Launcher launcher) {
		this.parentLayout = parent;
		this.launcher = launcher;
		this.canvas = new Canvas();
		textColor = LauncherPrefs.getDefaultTextColor(launcher);
		initAppText();
	}

	private void initAppText() {
		appTextContainer = new FrameLayout(launcher);
		appTextContainer.setVisibility(View.INVISIBLE);
		appText = (TextView) LayoutInflater.from(launcher).inflate(R.layout.application, null);
		// The base size is scaled by AppUrls.density here and by the workspace text size setting
		// on the next line, so refreshTexts can apply a new setting to this base.
		appTextSize = launcher.getResources().getDimension(R.dimen.workspace_icon_text_size) * AppUrls.density;
		appText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appTextSize * LauncherPrefs.getWorkspaceTextSize(launcher));

		int textWidth = launcher.getResources().getDimensionPixelSize(R.dimen.icon_text_width);
		int textHeight = launcher.getResources().getDimensionPixelSize(R.dimen.icon_text_height);
		// For example, a 100×40 px label area gives 0.4.
		textRatio = (float) textHeight / textWidth;
		this.textWidth = textWidth;
		this.textHeight = textHeight;

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		layoutParams.topMargin = 1;
		layoutParams.bottomMargin = 2;
		appText.setLayoutParams(layoutParams);
		appText.setEllipsize(TextUtils.TruncateAt.END);
		appText.setSingleLine(true);
		appText.setGravity(Gravity.CENTER_HORIZONTAL);
		// The container is the bitmap size, so the label sits on one line, ellipsized at the end
		// and top-centred inside textWidth×textHeight.
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(textWidth, textHeight);
		appTextContainer.setLayoutParams(containerParams);
		appTextContainer.addView(appText);
		layOut(appTextContainer, appText, textWidth, textHeight);

		// Both run after the app label; initZeroText reads the same dimensions, so textWidth and
		// textHeight keep the values set here.
		initNoteText();
		initZeroText();
	}

	private void initNoteText() {
		noteText = (TextView) LayoutInflater.from(launcher).inflate(R.layout.my_note, null);
		noteText.setGravity(Gravity.CENTER);
		noteText.setVisibility(View.INVISIBLE);

		noteText.setPadding(30, 0, 30, 0);
		noteText.setTextColor(textColor);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 200);
		layoutParams.gravity = Gravity.TOP;
		layoutParams.topMargin = 1;
		layoutParams.leftMargin = 10;
		layoutParams.rightMargin = 5;
		layoutParams.bottomMargin = 2;
		noteText.setLayoutParams(layoutParams);
		// Laid out to the screen width minus 15 px of side margins, by 200 px: on a 1080 px screen
		// that is 1065×200. renderNote sizes note bitmaps from this layout.
		layOut(noteText, noteText, Launcher.getScreenWidth() - layoutParams.leftMargin - layoutParams.rightMargin, layoutParams.height);
	}

	private void initZeroText() {
		zeroTextContainer = new FrameLayout(launcher);
		zeroTextContainer.setVisibility(View.INVISIBLE);
		zeroText = (TextView) LayoutInflater.from(launcher).inflate(R.layout.screenzero_textview, null);
		// 文字大小取图标文字尺寸的0.75倍
		baseTextSize = launcher.getResources().getDimension(R.dimen.workspace_icon_text_size)*0.75f;
		// Unlike appTextSize, this base has no density factor and no user setting; TextSizeTask
		// scales from it.
		zeroText.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize);
		zeroText.setTextColor(textColor);
		int textWidth = launcher.getResources().getDimensionPixelSize(R.dimen.icon_text_width);
		int textHeight = launcher.getResources().getDimensionPixelSize(R.dimen.icon_text_height);
		textRatio = (float) textHeight / textWidth;
		this.textWidth = textWidth;
		this.textHeight = textHeight;

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		layoutParams.topMargin = 1;
		layoutParams.bottomMargin = 2;
		zeroText.setLayoutParams(layoutParams);
		zeroText.setEllipsize(TextUtils.TruncateAt.END);
		zeroText.setSingleLine(true);
		zeroText.setGravity(Gravity.CENTER_HORIZONTAL);
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(textWidth, textHeight);
		zeroTextContainer.setLayoutParams(containerParams);
		zeroTextContainer.addView(zeroText);
		layOut(zeroTextContainer, zeroText, textWidth, textHeight);
	}

	/**
	 * The text views are drawn into bitmaps on the GL thread too, so they stay out of the window
	 * (whose views only its UI thread may change) and are laid out here at their size; the
	 * window's pre-draw pass is done here too (it scrolls a single centred line into view). A text
	 * size change is laid out here again, as the window's layout pass would.
	 */
	static void layOut(View view, TextView text, int width, int height) {
		// EXACTLY specs force the given size, whatever the layout params ask for.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		text.onPreDraw();
	}

	/**
	 * 获取文字纹理
	 */
	public TextureRegion getText(String text) {
		// Uses the current default colour, which refreshTexts may change.
		return getText(text, textColor);
	}

	public TextureRegion getText(String text, int color) {
		return getText(text, color, true);
	}

	public TextureRegion getText(String text, int color, boolean transp) {

		return renderText(text, color, transp, 0);
	}

	public TextureRegion renderText(String text, int color, boolean transp, float scale) {
		IconTextureCache iconCache = IconTextureCache.getInstance();
		// The cache is keyed by text alone, so the same text in another colour returns the region
		// drawn first.
		TextureRegion tr = iconCache.getTextRegion(text);

		if (tr == null) {

			// 是在gl线程的话
			if (GlUtils.isGlThread()) {
				synchronized (canvas) {
					Bitmap bitmap = Bitmap.createBitmap(textWidth, textHeight, Config.ARGB_8888);
					appText.setText(text);
					appText.setTextColor(color);
					canvas.setBitmap(bitmap);
					// The onDraw hook is called on this path and in renderAppTexture, but not in
					// the posted tasks.
					onDraw();
					appTextContainer.draw(canvas);

					tr = iconCache.packText(text, bitmap);
				}
			} else {
				// Off the GL thread, the drawing is posted to this handler; TextRenderTask draws
				// the label and then has refreshText update this text's region.
				Handler handler = launcher.getHandler();

				if (scratchBitmap == null) {
					scratchBitmap = Bitmap.createBitmap(textWidth, textHeight, Config.ARGB_8888);
				}

				// Reserves the region now with the blank scratch bitmap, so the caller gets a
				// non-null result at once.
				tr = iconCache.packText(text, scratchBitmap, false);

				// 异步绘制文字，完成后更新纹理
				handler.post(new TextRenderTask(this, text, color, iconCache));

			}

		}
		return tr;
	}

	public TextureRegion renderNote(String name, String content, String author) {
		IconTextureCache iconCache = IconTextureCache.getInstance();
		// Notes are keyed by name, not content, so new content for an existing name takes the
		// refresh branch.
		TextureRegion tr = iconCache.findRegion(name);
		int width = noteText.getWidth();
		int height = noteText.getHeight();

		// Newlines become <br/> first, because \s would also match them: "a b\nc" becomes
		// "a&nbsp;b<br/>c". content must not be null.
		content = content.replaceAll("\\n", "<br/>").replaceAll("\\s", "&nbsp;");
		// A null or blank author leaves only the content.
		if (author != null && author.trim().length() != 0) {
			content = String.format(noteFormat, content, author);
		} else {
			content = String.format("%s", content);
		}
		if (tr == null) {
			if (GlUtils.isGlThread()) {
				synchronized (canvas) {
					Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
					noteText.setText(Html.fromHtml(content));
					canvas.setBitmap(bitmap);
					noteText.draw(canvas);

					tr = iconCache.packRegion(name, bitmap);
				}
			} else {
				Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);

				// The blank bitmap reserves the region; NoteRenderTask fills it in later.
				tr = iconCache.packRegion(name, bitmap);

				launcher.getHandler().post(new NoteRenderTask(this, width, height, content, iconCache, name));
			}
		} else {
			// The region exists: it is redrawn with the new content, either now or through
			// NoteRedrawTask.
			if (GlUtils.isGlThread()) {
				synchronized (canvas) {
					Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
					noteText.setText(Html.fromHtml(content));
					canvas.setBitmap(bitmap);
					noteText.draw(canvas);
					iconCache.refreshRegion(name, bitmap);
				}
			} else {
				launcher.getHandler().post(new NoteRedrawTask(this, width, height, content, iconCache, name));
			}
		}
		return tr;
	}

	/** Re-reads the label colour and size from LauncherPrefs and redraws the given labels with them. */
	public void refreshTexts(final List<String> texts) {
		launcher.getHandler().post(new Runnable() {
			public void run() {
				synchronized (canvas) {
					textColor = LauncherPrefs.getDefaultTextColor(launcher);
					// The setting multiplies appTextSize, the unscaled base, so repeated calls do
					// not compound; the layout that follows makes the new size take effect.
					appText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appTextSize * LauncherPrefs.getWorkspaceTextSize(launcher));
					layOut(appTextContainer, appText, textWidth, textHeight);
				}
				// The labels are redrawn after the lock is released, in list order, and each task
				// takes the lock itself.
				for (String text : texts) {
					new TextRenderTask(TextManager.this, text, textColor, IconTextureCache.getInstance()).run();
				}
			}
		});
	}

	public void setTextSize(final float scale) {
		// Only zeroText changes; the scale multiplies baseTextSize.
		launcher.getHandler().post(new TextSizeTask(this, scale));
	}


	public void resetTextSize() {
		launcher.getHandler().post(new TextSizeResetTask(this));
	}

	public void renderZeroTexture(String text, int color, Texture texture) {
		if (GlUtils.isGlThread()) {
			// The bitmap is made before the lock is taken; zeroText draws without the onDraw hook.
			Bitmap bitmap = Bitmap.createBitmap(textWidth, textHeight, Config.ARGB_8888);
			synchronized (canvas) {
				zeroText.setText(text);
				zeroText.setTextColor(color);
				canvas.setBitmap(bitmap);
				zeroTextContainer.draw(canvas);

				// Marked loaded before the upload.
				texture.setLoaded(true);
				texture.uploadBitmap(bitmap, true);
			}

		} else {
			Bitmap bitmap = Bitmap.createBitmap(textWidth, textHeight, Config.ARGB_8888);
			launcher.getHandler().post(new SmallBitmapDrawTask(this, text, color, bitmap, texture));
		}
	}

	public void renderAppTexture(final String text, final int color, boolean mutable, float scale, final Texture texture) {
		if (GlUtils.isGlThread()) {
			synchronized (canvas) {

				Bitmap bitmap = Bitmap.createBitmap(textWidth, textHeight, Config.ARGB_8888);
				appText.setText(text);
				appText.setTextColor(color);
				canvas.setBitmap(bitmap);
				onDraw();
				appTextContainer.draw(canvas);

				texture.setLoaded(true);
				texture.uploadBitmap(bitmap, true);
			}

		} else {
			// Draws later on the handler, into a bitmap the task allocates.
			launcher.getHandler().post(new TextureColorRenderTask(this, text, color,  texture));
		}
	}

	public void renderAppTexture(String text, Texture texture) {
		// Uses the current default colour.
		renderAppTexture(text, textColor, true, 1f, texture);
	}

	// 绘制前的钩子，默认不做任何事
	public void onDraw() {
	}

	public Texture getTexture(String text) {
		// A hit returns the cached Texture even if its drawing is still pending.
		Texture texture = textureCache.get(text);
		if (texture == null) {
			if (GlUtils.isGlThread()) {

				synchronized (canvas) {
					Bitmap bitmap = Bitmap.createBitmap(textWidth, textHeight, Config.ARGB_8888);
					// The Texture is made from the empty bitmap first, then the text is drawn into
					// that same bitmap; no colour is set, so appText keeps the colour of its last
					// draw.
					texture = new Texture(bitmap);
					textureCache.put(text, texture);
					appText.setText(text);
					canvas.setBitmap(bitmap);
					appTextContainer.draw(canvas);
				}

			} else {
				// A 2×2 transparent bitmap is cached at once, so repeated calls share one Texture;
				// TextureRenderTask later finds it by text and uploads the full label.
				Bitmap bitmap = Bitmap.createBitmap(2, 2, Config.ARGB_8888);
				bitmap.eraseColor(0);
				texture = new Texture(bitmap);
				textureCache.put(text, texture);
				launcher.getHandler().post(new TextureRenderTask(this, text));
			}
		}
		return texture;

	}

	public void destroy() {
		System.out.println("on text manager destroy");
		// Clears the cache and the references; instance becomes null, so getInstance returns null
		// until init runs again.
		textureCache.clear();
		parentLayout = null;
		launcher = null;

		instance = null;
	}

	public void renderAppTextureWithoutLayout(final String text, final int color, boolean mutable, float scale, final Texture texture) {
		// Like renderAppTexture, but it never calls onDraw, and off the GL thread the bitmap is
		// allocated here and passed to BitmapDrawTask.
		if (GlUtils.isGlThread()) {

			Bitmap bitmap = Bitmap.createBitmap(textWidth, textHeight, Config.ARGB_8888);
			synchronized (canvas) {
				appText.setText(text);
				appText.setTextColor(color);
				canvas.setBitmap(bitmap);
				appTextContainer.draw(canvas);

				texture.setLoaded(true);
				texture.uploadBitmap(bitmap, true);
			}

		} else {
			
			Bitmap bitmap = Bitmap.createBitmap(textWidth, textHeight, Config.ARGB_8888);
			launcher.getHandler().post(new BitmapDrawTask(this, text, color ,bitmap, texture));
		}
	}

	public void renderAppTextureWithoutLayout(String text, Texture texture) {
		renderAppTextureWithoutLayout(text, textColor, true, 1f, texture);
	}

}
