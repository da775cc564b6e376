/*
 * Wraps the dialog_download_app layout. The constructor inflates it and looks up each view once;
 * the setters only push text, icons, visibility and click listeners into those views. Callers fill
 * in the information with one of the setInfo overloads, call hideProgress once it has loaded, and
 * attach the buttons' listeners. No button closes the dialog unless its listener does so.
 */
package com.jalvaza.launcher3d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.show.launcher2.R;

/**
 * "Download this app?": icon, name, size and description, a spinner until the information
 * arrives, and download and cancel buttons.
 */
public class DownloadAppDialog extends Dialog {
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView sizeView;
    private final TextView summaryView;
    private final View progressView;
    private final Button cancelButton;
    private final Button confirmButton;

    public DownloadAppDialog(Context context) {
        super(context, R.style.DownloadAppDialog);
        // setContentView must run before the findViewById calls, which search the inflated
        // content.
        setContentView(R.layout.dialog_download_app);
        iconView = (ImageView) findViewById(R.id.download_dialog_icon);
        nameView = (TextView) findViewById(R.id.download_dialog_name);
        sizeView = (TextView) findViewById(R.id.download_dialog_size);
        summaryView = (TextView) findViewById(R.id.download_dialog_summary);
        progressView = findViewById(R.id.download_dialog_progress);
        cancelButton = (Button) findViewById(R.id.dialog_cancel);
        confirmButton = (Button) findViewById(R.id.dialog_confirm);
    }

    public void setInfo(String title, String size, String summary) {
        // This overload sets text only; the two below also set the icon afterwards.
        setAppName(title);
        setFileSize(size);
        setSummary(summary);
    }

    public void setInfo(String title, String size, String summary, Drawable icon) {
        setInfo(title, size, summary);
        iconView.setImageDrawable(icon);
    }

    public void setInfoWithBitmap(String title, String size, String summary, Bitmap icon) {
        setInfo(title, size, summary);
        iconView.setImageBitmap(icon);
    }

    public void setAppName(String name) {
        nameView.setText(name);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setFileSize(String size) {
        sizeView.setText(size);
    }

    public void setSummary(String summary) {
        summaryView.setText(summary);
    }

    public void setMessage(int resId) {
        // Sets the summary from a string resource; it writes to the same view as setSummary, so
        // whichever call comes last wins.
        summaryView.setText(resId);
    }

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /** Single-button mode: only the confirm button is shown. */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        // Hides cancel, leaving the confirm button on its own; setCancelButton makes cancel
        // visible again.
        cancelButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        // A null text keeps the current label.
        if (text != null) {
            cancelButton.setText(text);
        }
        // Shows the button even if setOnButtonClickListener hid it earlier.
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
