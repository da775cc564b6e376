/*
 * Shows an update prompt with version text and three buttons; the caller supplies the button
 * actions through chainable setters.
 */
package com.jalvaza.launcher3d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.show.launcher2.R;

public class CheckVersionDialog extends Dialog{

	private Context context;
	private Button confirmButton;
	private Button cancelButton;
	private Button ignoreButton;
	private TextView versionInfoView;
	private TextView versionView;
	
	public CheckVersionDialog(Context context,String versionInfo,String version) {
		// The content view is set before bindViews because findViewById searches it. A null string
		// leaves that view with the layout's own text.
		super(context, R.style.DownloadAppDialog);
		this.context = context;
		setContentView(R.layout.checkversion_dialog);
		setCanceledOnTouchOutside(true);
		bindViews();
		if(versionInfo != null){
			versionInfoView.setText(versionInfo);
		}
		if(version != null){
			versionView.setText(version);
		}
	}

	private void bindViews(){
		confirmButton = (Button) findViewById(R.id.confirm_update);
		cancelButton = (Button) findViewById(R.id.cancel_update);
		ignoreButton = (Button) findViewById(R.id.ignore);
		versionInfoView = (TextView) findViewById(R.id.version_info);
		versionView = (TextView) findViewById(R.id.version);
	}
	
	/**
	 * Each setter returns this, so calls chain: new CheckVersionDialog(c, info,
	 * v).setConfirmListener(a).setCancelListener(b).show().
	 */
	public CheckVersionDialog setConfirmListener(View.OnClickListener clickListener){
		confirmButton.setOnClickListener(clickListener);
		return this;
	}
	
	public CheckVersionDialog setCancelListener(View.OnClickListener clickListener){
		cancelButton.setOnClickListener(clickListener);
		return this;
	}

	public CheckVersionDialog setIgnoreListener(View.OnClickListener clickListener){
		ignoreButton.setOnClickListener(clickListener);
		return this;
	}
	
	
	
}
