/*
 * Binds the dialog_onekey_change_theme layout and offers setters for its three buttons and two
 * screenshot slots. Each slot pairs an image with a loading view. resetPreviews empties both slots
 * and shows both loaders, and each show...Preview call fills one slot and hides its loader once a
 * bitmap is given. Cancelling with the back key goes through the cancel button's listener, so it
 * behaves like pressing that button.
 */
package com.jalvaza.launcher3d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.show.launcher2.R;

/**
 * The "one-key change theme" popup: two screenshots of a random theme with cancel, next and
 * download-or-apply buttons.
 */
public class OneKeyChangeThemeDialog extends Dialog {
    private final View root;
    private final ImageView preview1;
    private final ImageView preview2;
    private final View loading1;
    private final View loading2;
    private final Button cancelButton;

    public OneKeyChangeThemeDialog(Context context) {
        super(context, R.style.DownloadAppDialog);
        setContentView(R.layout.dialog_onekey_change_theme);
        root = findViewById(R.id.onekey_theme_root);
        preview1 = (ImageView) findViewById(R.id.onekey_theme_preview1);
        preview2 = (ImageView) findViewById(R.id.onekey_theme_preview2);
        loading1 = findViewById(R.id.onekey_theme_loading1);
        loading2 = findViewById(R.id.onekey_theme_loading2);
        cancelButton = (Button) findViewById(R.id.dialog_cancel);
        // The back key cancels as the cancel button does.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // performClick runs whatever listener setCancelButton installed; with no listener
                // set, the cancel just closes the dialog.
                cancelButton.performClick();
            }
        });
    }

    /** A null text keeps the default label. */
    public void setCancelButton(String text, View.OnClickListener listener) {
        if (text != null) {
            cancelButton.setText(text);
        }
        cancelButton.setOnClickListener(listener);
    }

    public void setNextListener(View.OnClickListener listener) {
        // The next and confirm buttons have no fields, so they are looked up again on each call.
        findViewById(R.id.onekey_theme_next).setOnClickListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        findViewById(R.id.dialog_confirm).setOnClickListener(listener);
    }

    /** Clears both screenshots and shows the loading indicators until new ones arrive. */
    public void resetPreviews() {
        preview1.setImageBitmap(null);
        preview2.setImageBitmap(null);
        loading1.setVisibility(View.VISIBLE);
        loading2.setVisibility(View.VISIBLE);
    }

    public void showFirstPreview(Bitmap bitmap) {
        preview1.setImageBitmap(bitmap);
        // A null bitmap leaves the loader visible, so the slot stays in its loading state.
        loading1.setVisibility(bitmap == null ? View.VISIBLE : View.GONE);
    }

    public void showSecondPreview(Bitmap bitmap) {
        preview2.setImageBitmap(bitmap);
        loading2.setVisibility(bitmap == null ? View.VISIBLE : View.GONE);
    }

    /** Shrinks and fades the content out, then dismisses. */
    public void dismissWithAnimation() {
        // Animates the content root. When the animation ends, the dialog is dismissed and the
        // root's scale and alpha go back to 1, so the next show starts at full size.
        root.animate().scaleX(0.8f).scaleY(0.8f).alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                dismiss();
                root.setScaleX(1f);
                root.setScaleY(1f);
                root.setAlpha(1f);
            }
        });
    }
}
