/*
 * Grid of twelve T9 keys plus the search state they drive: the digit query, the app list to
 * search, and the matched icons. KeypadPressListener and KeypadClickListener edit query and use
 * toPinyinInfo and matches to filter apps. Results and hints go through host, so host must be set
 * before any key or clearInput is used.
 */
package com.jalvaza.launcher3d.t9search;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.launcher3d.view.dock.GridView2;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class T9SearchPanel extends GridView2 {

	/**
	 * Shared with the listeners to keep apps sorted shortest title first.
	 */
	public static final Comparator<AppInfo> lengthComparator = new NameLengthComparator();

	long delay;
	T9SearchLayout host;
	WorkspaceLayer launcher;
	String query = "";
	/**
	 * Keys in grid order: 1 to 9, then return, 0 and backspace. The listeners compare taps against
	 * these same drawable ids.
	 */
	private int[] keyIcons= new int[] { R.drawable.btn_num1, R.drawable.btn_num2, R.drawable.btn_num3,
			R.drawable.btn_num4, R.drawable.btn_num5, R.drawable.btn_num6, R.drawable.btn_num7,
			R.drawable.btn_num8, R.drawable.btn_num9,R.drawable.btn_return,  R.drawable.btn_num0,
			R.drawable.btn_backspace };
	ArrayList<AppInfo> apps;

	ArrayList<GLView> matchedViews = new ArrayList<GLView>();

	private CullChecker keyClickListener = new KeypadClickListener(this);
	private StateListener keyPressListener = new KeypadPressListener(this);

	public T9SearchPanel(T9SearchLayout host) {
		this(host.getUiContext());
		this.host = host;
	}

	public T9SearchPanel(WorkspaceLayer launcher) {
		super(4, 3);
		this.launcher = launcher;
		// Starts from the alphabet list's items. AppListListener replaces this with the model's
		// list whenever apps are added or removed.
		apps = launcher.getAlphabetList().getItems();
		launcher.getLauncher().addItemListCallback(new AppListListener(this));
		addKeys();
	}
 

	private void addKeys() {
		Texture texture = null;
		// Key sizes let three keys span the layer's width and four rows fill 42% of its height.
		float width = launcher.getWidthPx() / 3f;
		float height = launcher.getHeightPx() * 0.42f / 4f;
		IconTextureCache textures = IconTextureCache.getInstance();
		Resources res = launcher.getLauncher().getResources();
		for (int i = 0; i < keyIcons.length; i++) {
			 
			texture = new Texture();
			texture.setAutoRecycle(true);
			texture.setBitmap(BitmapFactory.decodeResource(res, keyIcons[i]));
			PressableButton child = new PressableButton(width, height, texture);
			child.setTag(keyIcons[i]);
			child.setStateListener(keyPressListener);
			child.setCullChecker(keyClickListener);
			addChild(child);
		}
	}

	// Maps a pinyin letter or a digit to the digit of its T9 key.
	private char toKeyDigit(char c) {

		// Letters follow the phone keypad layout. '1' to '9' map to themselves, and anything else,
		// including '0', maps to '0'.
		char digit = '0';
		switch (c) {
		case '1':
			digit = '1';
			break;
		case '2':
		case 'a':
		case 'b':
		case 'c':
			digit = '2';
			break;
		case '3':
		case 'd':
		case 'e':
		case 'f':
			digit = '3';
			break;
		case '4':
		case 'g':
		case 'h':
		case 'i':
			digit = '4';
			break;
		case '5':
		case 'j':
		case 'k':
		case 'l':
			digit = '5';
			break;
		case '6':
		case 'm':
		case 'n':
		case 'o':
			digit = '6';
			break;
		case '7':
		case 'p':
		case 'q':
		case 'r':
		case 's':
			digit = '7';
			break;
		case '8':
		case 't':
		case 'u':
		case 'v':
			digit = '8';
			break;
		case '9':
		case 'w':
		case 'x':
		case 'y':
		case 'z':
			digit = '9';
			break;
		}
		return digit;
	}

	/**
	 * Translates the title one character at a time, skipping characters whose translation is blank
	 * or starts with "?". For example, characters translating to "wei" and "xin" give text
	 * "934946", initials "99" and indexes [0, 3]. Returns null for a null or empty title, or if
	 * conversion throws.
	 */
	PinyinInfo toPinyinInfo(String s) {
		PinyinInfo pi = new PinyinInfo();
		if (s != null && s.length() != 0) {
			try {
				int len = s.length();
				StringBuffer sb = new StringBuffer();
				ArrayList<Integer> ai = new ArrayList<Integer>();
				StringBuffer initials = new StringBuffer();
				for (int i = 0; i < len; i++) {
					String pinyin = T9Strings.translate(s.substring(i, i + 1)).toLowerCase();
					if (pinyin.trim().length() != 0
							&& !pinyin.trim().startsWith("?")) {
						for (int j = 0; j < pinyin.length(); j++) {
							char tmp = toKeyDigit(pinyin.charAt(j));
							if (j == 0) {
								// The offset is read before appending, so it points at this
								// character's first digit in text.
								ai.add(sb.length());
								initials.append(tmp);
							}
							sb.append(tmp);
						}
					}

				}
				int[] ii = new int[ai.size()];
				for (int i = 0; i < ii.length; i++) {
					ii[i] = ai.get(i);
				}
				pi.text = sb.toString();
				pi.initials = initials.toString();
				pi.indexes = ii;
				return pi;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		} else {
			return null;
		}
	}

	/**
	 * Returns false if either argument is null, and true at once if query occurs anywhere in the
	 * initials. Otherwise it walks the syllables, consuming query digits from the front while they
	 * equal the syllable's digits. For example, "9349" against "934946" with indexes [0, 3]: the
	 * first syllable takes "934", the second takes "9", and the result is true.
	 */
	boolean matches(String query, PinyinInfo desc) {
		if (query != null && desc != null) {
			String str = desc.text.trim();
			String simple = desc.initials.trim();
			int[] divs = desc.indexes;
			String sub = "";

			if (simple.indexOf(query) < 0) {
				String rest = new String(query);
				boolean match = false;
				for (int i = 0; i < divs.length; i++) {
					sub = "";
					// The last syllable runs to the end of text. If a substring call throws, sub
					// stays empty and that syllable consumes nothing.
					if (i + 1 >= divs.length) {
						sub = str.substring(divs[i]);
					} else {
						try {
							sub = str.substring(divs[i], divs[i + 1]);
						} catch (Exception e) {
							System.out.println("need show number --- > " + Arrays.toString(divs)
									+ " " + str);
						}
					}
					for (int j = 0; j < sub.length(); j++) {
						String c = sub.substring(j, j + 1);
						if (j == 0) {
							if (rest.length() > 0) {
								if (rest.indexOf(c) == 0) {
									rest = rest.substring(1);
									match = true;
								} else {
									match = false;
									break;
								}
							} else {
								break;
							}
						} else {
							if (rest.length() > 0) {
								if (rest.indexOf(c) == 0) {
									rest = rest.substring(1);
									match = true;
								} else {
									match = false;
									break;
								}
							} else {
								break;
							}
						}

					}
					// Leftover digits mark the query unmatched so far. A later syllable can set
					// match back to true, and the value after the last syllable is returned.
					if (rest.length() > 0) {
						match = false;
					}
				}
				// With no indexes the loop never runs, so this returns false.
				return match;
			}
			return true;

		} else {
			return false;
		}
	}

	/**
	 * Turns the key a full turn about its X axis via RotateAnimListener, over 2.5 times the press
	 * animation's duration.
	 */
	public void animateKey(ImageView2 key) {
		AnimationSet anim = new AnimationSet();
		anim.setDuration(500000000);
		anim.setListener(new RotateAnimListener(this, key));
		postRenderCommand(anim);
	}

	/**
	 * Loads icons for every app in the list whose icon is not ready yet.
	 */
	public void onPause() {
		ArrayList<AppInfo> apps = this.apps;
		for (int i = 0, size = apps.size(); i < size; i++) {
			AppInfo app = apps.get(i);
			if (!app.isIconReady()) {
				app.loadIcon(launcher.getLauncher().getPackageManager(), launcher.getLauncher()
						.getAppLauncher());
			}
		}

	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec, int sizeSpec) {
		int width = MeasureSpec.getSize(widthSpec);
		int height = MeasureSpec.getSize(heightSpec);
		int size = MeasureSpec.getSize(sizeSpec);
		height = 0;
		if (getCount() > 0) {
			final GLView item = getItem(0);
			measureChild(item, widthSpec, heightSpec, sizeSpec);
			int rowCount = this.rowCount;
			int colCount = this.columnCount;
			cellWidth = item.getMeasuredWidth();
			cellHeight = item.getMeasuredHeight();

			// Calculate the grid's specified size
			height = (rowCount - 1) * 5 + cellHeight * rowCount;
			int contentWidth = width - marginLeft - marginRight;
			int contentHeight = height - marginTop - marginBottom;

			int widthGap = contentWidth - cellWidth * colCount;
			int heightGap = contentHeight - cellHeight * rowCount;

			cellGapX = (colCount == 1) ? 0 : widthGap / (colCount - 1);
			cellGapY = (rowCount == 1) ? 0 : heightGap / (rowCount - 1);
			layoutChildren(widthSpec, heightSpec, sizeSpec);
		}

		viewWidth = MeasureSpec.toWorldUnits(width);
		viewHeight = MeasureSpec.toWorldUnits(height);

		if (pageWrap) {
			width *= pageCount;
		}

		setMeasuredSize(width, height, size);
	}

	public String onScrollStop() {
		return query;
	}

	public void onShown() {
	}

	/**
	 * Schedules each key's rotation in reverse order, 50 apart, so the last key starts at 0 and
	 * the first at 550.
	 */
	public void animateKeysIn() {
		delay = 0;
		for (int i = keyIcons.length - 1; i >= 0; i--) {
			ImageView2 view = (ImageView2) getItem(i);
			getHandler().postDelayed(new ShowPanelTask(this, view), delay);
			delay += 50;
		}
	}

	/**
	 * Empties the query and the results and refreshes the hint; host must already be set.
	 */
	public void clearInput() {
		query = "";
		host.onPause().clearItems();
		host.onPause().updatePageCount();
		host.showHint(query);
	}
}
