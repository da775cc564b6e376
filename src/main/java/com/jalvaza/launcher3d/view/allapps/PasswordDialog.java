/*
 * Turns the dialog_edit_my_note layout into a password prompt. The content field is hidden, and
 * the author field becomes the password input, capped at 16 characters. Callers set the title,
 * enabled state and button listeners before show, which selects and focuses the input. The confirm
 * and cancel buttons use the listeners callers pass in, and the dialog's own onClick does nothing.
 */
package com.jalvaza.launcher3d.view.allapps;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.show.launcher2.R;

public class PasswordDialog extends Dialog implements View.OnClickListener {
    private EditText passwordInput;
    private boolean passwordMode;
    private TextView title;
    private TextView passwordTips;

    public PasswordDialog(Context context) {
        this(context, true);
    }

    /**
     * When hasDigitsInput is true, typing is limited to digits, ASCII letters and the listed
     * punctuation; when false, no key restriction is set here.
     */
    public PasswordDialog(Context context, boolean hasDigitsInput) {
        super(context, R.style.DownloadAppDialog);
        setContentView(R.layout.dialog_edit_my_note);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.edit_my_note_content).setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.dialog_title);
        passwordInput = (EditText) this.findViewById(R.id.edit_my_note_author);
        passwordInput.setHint("请输入密码");
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        if (hasDigitsInput)
            passwordInput.setKeyListener(DigitsKeyListener.getInstance("0123456789.,+-_`!@#$%^&*()abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        passwordTips = (TextView) findViewById(R.id.password_tips);

        // The tip appears only when the stored password is null or blank, the same test
        // HiddenAppsDock uses to choose the enable path.
        String psw = LauncherPrefs.getHiddedappsPassword(context);
        if (psw == null || psw.trim().length() <= 0) {
            passwordTips.setText(R.string.savebox_password_tips);
            passwordTips.setVisibility(View.VISIBLE);
        } else {
            passwordTips.setVisibility(View.GONE);
        }
    }

    public void hideTips() {
        passwordTips.setVisibility(View.GONE);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        findViewById(R.id.dialog_confirm).setOnClickListener(listener);
    }

    public void setConfirmButton(View.OnClickListener listener, String str) {
        ((Button) findViewById(R.id.dialog_confirm)).setText(str);
        findViewById(R.id.dialog_confirm).setOnClickListener(listener);
    }


    public void setPasswordHint(String str) {
        this.passwordInput.setHint(str);
    }

    /**
     * true shows the input and gives confirm the enable label, and false hides it and gives the
     * disable label. These match HiddenAppsDock's set and clear paths.
     */
    public void setPasswordEnabled(boolean b) {
        if (b) {
            LauncherUtils.postWithDelay(passwordInput);
            this.passwordInput.setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.dialog_confirm)).setText("启用密码");
        } else {
            passwordInput.setVisibility(View.GONE);
            ((Button) findViewById(R.id.dialog_confirm)).setText("停用密码");
        }
    }

    /**
     * 清除写入的密码
     */
    public void clearPassword() {
        this.passwordInput.setText("");
    }

    public void setCancelListener(View.OnClickListener listener) {
        findViewById(R.id.dialog_cancel).setOnClickListener(listener);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Password mode masks the typed text and relabels confirm, while the other branch changes only
     * the input type and keeps the current label.
     */
    public void setPasswordMode(boolean passwordMode) {
        this.passwordMode = passwordMode;
        if (this.passwordMode) {
            this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ((Button) findViewById(R.id.dialog_confirm)).setText("确认");
        } else {
            this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    /**
     * Focus is requested after super.show has put the dialog on screen, and postWithDelay is then
     * called on the input, as setPasswordEnabled(true) also does.
     */
    @Override
    public void show() {
        super.show();
        focusPassword();
        LauncherUtils.postWithDelay(passwordInput);
    }

    public String getPassword() {
        return passwordInput.getText().toString();
    }

    public void focusPassword() {
        this.passwordInput.selectAll();
        this.passwordInput.requestFocus();
    }

    @Override
    public void onClick(View v) {

    }
}
