/*
 * Builds its whole layout in code: a white vertical panel with a title, a message, a hidden check
 * box and a row of two equal-width buttons. The panel is five-sixths of the screen wide. Both
 * buttons send their clicks to onClick, which forwards each click to the listener stored for that
 * button. Subclasses such as NetworkWallpaperDialog set it up through the protected check box and
 * the button setters.
 */
package com.jalvaza.launcher3d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.show.launcher2.R;

/**
 * Message dialog: a title, a text, an optional check box and cancel/confirm buttons. A button
 * without a listener just closes the dialog.
 */
public class TextDialog extends Dialog implements View.OnClickListener {
    private final LinearLayout root;
    private final CheckBox checkBox;
    private final Button cancelButton;
    private final Button confirmButton;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    public TextDialog(Context context, String title, String message) {
        super(context, R.style.DownloadAppDialog);
        // 12 dp, converted to whole pixels by dp, serves as the outer padding and as the message's
        // vertical spacing.
        int pad = dp(context, 12);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xff333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(titleView);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(0xff666666);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setPadding(0, pad, 0, pad);
        root.addView(messageView);

        checkBox = new CheckBox(context);
        checkBox.setTextColor(0xff666666);
        // Stays hidden until setCheckBoxText gives it a label.
        checkBox.setVisibility(View.GONE);
        root.addView(checkBox);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        cancelButton = new Button(context);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = new Button(context);
        confirmButton.setText(R.string.confirm);
        confirmButton.setOnClickListener(this);
        // Width 0 with weight 1 makes the two buttons share the row equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancelButton, lp);
        // The second button gets its own copy of the same layout parameters.
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(lp));
        root.addView(buttons);

        // The width comes from the screen width: 1080 px, for example, gives 900 px.
        setContentView(root, new LinearLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * 5 / 6,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private static int dp(Context context, int value) {
        // Same rounding as DensityUtil.dip2px: for example, 12 dp at density 2.0 gives 24 px.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected CheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBoxText(String text) {
        checkBox.setText(text);
        checkBox.setVisibility(View.VISIBLE);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /** A null text keeps the current label. */
    public void setConfirmButton(String text, View.OnClickListener listener) {
        if (text != null) {
            confirmButton.setText(text);
        }
        // The listener is stored rather than set on the button. onClick reads it at click time, so
        // it can be replaced while the dialog is showing.
        confirmListener = listener;
    }

    /** A null text keeps the current label. */
    public void setCancelButton(String text, View.OnClickListener listener) {
        if (text != null) {
            cancelButton.setText(text);
        }
        cancelListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // Same as setConfirmButton with a null text.
        confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button is treated as the cancel button.
        View.OnClickListener listener = v == confirmButton ? confirmListener : cancelListener;
        if (listener != null) {
            listener.onClick(v);
        } else {
            dismiss();
        }
    }

    /** Shrinks and fades the content out before dismissing, or dismisses at once. */
    public void dismissAnimated(boolean animated) {
        // Dismisses at once when no animation is asked for or when the dialog is not showing.
        if (!animated || !isShowing()) {
            dismiss();
            return;
        }
        // DismissTask runs when the animation ends.
        root.animate().scaleX(0.8f).scaleY(0.8f).alpha(0f).setDuration(200)
                .withEndAction(new DismissTask(this));
    }

    public void dismissWithAnimation() {
        dismissAnimated(true);
    }

    private static class DismissTask implements Runnable {
        final TextDialog dialog;

        DismissTask(TextDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            // After dismissing, resets the root's scale and alpha so that showing the same dialog
            // again does not draw it shrunk and transparent.
            dialog.dismiss();
            dialog.root.setScaleX(1f);
            dialog.root.setScaleY(1f);
            dialog.root.setAlpha(1f);
        }
    }
}
