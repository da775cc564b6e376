/*
 * Builds a color picker dialog in code: a wheel, an alpha slider and a hex field, kept in step by
 * listener classes that reach into this dialog's package-private fields. The wheel reports picks
 * through internalCallback, the slider pushes alpha into the wheel, and the hex field parses text
 * into both. The confirm button compares the wheel's color with initialColor before calling the
 * caller's callback.
 */
package com.jalvaza.launcher3d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.show.launcher2.R;

/**
 * Dialog which allows the user to select a color. The {@link ColorChangeListener} is called when the user makes a color
 * selection.
 * 
 */
public class ColorPickerDialog extends Dialog {
	ColorChangeListener callback;

	ColorWheelView colorPicker;
	/**
	 * These fields are static, so all instances share them, and each constructor call overwrites
	 * them from dimension resources.
	 */
	static int centerX = 100;
	static int centerY = 100;

	static int radius = 32;
	static final int[] stateFocused = { android.R.attr.state_focused };
	static final int[] statePressed = { android.R.attr.state_pressed };

	SeekBar alphaSeekBar;

	EditText hexInput;

	private Context context;

	/**
	 * Color the dialog opened with; the listeners compare the wheel's color to it to decide
	 * whether to notify.
	 */
	int initialColor;

	private Button confirmButton;

	private ColorChangeListener internalCallback = new ColorPickerListener(
			this);

	private SeekBar.OnSeekBarChangeListener seekBarListener = new AlphaSeekBarListener(
			this);

	private TextWatcher textWatcher = new HexTextWatcher(this);

	/**
	 * @param context
	 * @param callback
	 *            This is the callback to invoke when the user selects a color.
	 * @param initialColor
	 *            This color should be reflected in the color picker dialog when it is open.
	 */
	public ColorPickerDialog(Context context, ColorChangeListener callback,
			int initialColor) {
		super(context);
		this.context = context;
		this.callback = callback;
		this.initialColor = initialColor;
		centerX = centerY = context.getResources().getDimensionPixelSize(
				R.dimen.color_picker_center);
		radius = context.getResources().getDimensionPixelSize(
				R.dimen.color_picker_radius);
	}

	/**
	 * Reads hex text without '#': 8 digits as AARRGGBB, and 6 as RRGGBB with alpha 255. "80FF0000"
	 * gives alpha 128, red 255, green 0, blue 0. Non-hex digits throw NumberFormatException.
	 */
	int parseColor(String colorStr) {
		int a = -1;
		int r = a;
		int g = a;
		int b = a;
		if (colorStr.length() == 8) {
			a = Integer.parseInt(colorStr.substring(0, 2), 16);
			r = Integer.parseInt(colorStr.substring(2, 4), 16);
			g = Integer.parseInt(colorStr.substring(4, 6), 16);
			b = Integer.parseInt(colorStr.substring(6, 8), 16);
		} else if (colorStr.length() == 6) {
			a = 255;
			r = Integer.parseInt(colorStr.substring(0, 2), 16);
			g = Integer.parseInt(colorStr.substring(2, 4), 16);
			b = Integer.parseInt(colorStr.substring(4, 6), 16);
		}
		return Color.argb(a, r, g, b);
	}

	/**
	 * Produces '#' plus two lowercase hex digits per channel, padding single digits. Alpha 10, red
	 * 0, green 255 and blue 16 give #0a00ff10.
	 */
	private String toHexString(int color) {

		String a = Integer.toHexString(Color.alpha(color));
		String r = Integer.toHexString(Color.red(color));
		String g = Integer.toHexString(Color.green(color));
		String b = Integer.toHexString(Color.blue(color));

		String colorStr = "#"
				+ (a.length() == 1 ? "0" + a : a)
				+ (r.length() == 1 ? "0" + r : r)
				+ (g.length() == 1 ? "0" + g : g)
				+ (b.length() == 1 ? "0" + b : b);

		return colorStr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 0, 10, 5);
		TextView infoTextView = new TextView(context);
		infoTextView.setText(context
				.getString(R.string.pref_dialog_message_color_picker));
		linearLayout.addView(infoTextView, layoutParams);

		// The wheel must exist before hexInput.setText below, because the watcher that fires then
		// writes to it.
		colorPicker = new ColorWheelView(this, getContext(), internalCallback,
				initialColor);

		linearLayout.addView(colorPicker, layoutParams);

		TextView alphaTextView = new TextView(context);
		alphaTextView
				.setText(context.getString(R.string.pref_dialog_message_alpha));
		LinearLayout.LayoutParams alphaParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		alphaParams.setMargins(25, 0, 10, 0);
		linearLayout.addView(alphaTextView, alphaParams);

		alphaSeekBar = new SeekBar(context);
		alphaSeekBar.setMax(255);
		// Max 255 matches the alpha range. Progress is set before the listener is attached, so
		// this call does not reach changeAlpha.
		alphaSeekBar.setProgress(Color.alpha(initialColor));
		alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);
		linearLayout.addView(alphaSeekBar, layoutParams);

		hexInput = new EditText(context);
		// The watcher is added before setText, so the initial '#AARRGGBB' text runs through
		// parseColor and updates the wheel and slider. That slider update now fires the alpha
		// listener.
		hexInput.addTextChangedListener(textWatcher);
		hexInput.setText(toHexString(initialColor));

		linearLayout.addView(hexInput, layoutParams);

		confirmButton = new Button(context);
		confirmButton.setText(R.string.confirm);
		confirmButton
				.setOnClickListener(new ColorPickerConfirmListener(this));

		linearLayout.addView(confirmButton, layoutParams);

		setContentView(linearLayout);
		this.setTitle(context.getString(R.string.pref_dialog_title_color_picker));
	}
}
