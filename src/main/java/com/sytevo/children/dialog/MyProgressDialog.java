/*
 * Progress dialog that replaces its content with the loading_default layout and centers its
 * window. When built with isTransparent true, it sets the dim amount to zero so the screen behind
 * is not darkened. setLoadingText works only after onCreate has found the loadingText view.
 */
package com.sytevo.children.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytevo.children.R;

public class MyProgressDialog extends ProgressDialog {
	private LinearLayout loadingLay;
	private TextView loadingText;
	/**
	 * Defaults to false, so the two-argument constructor keeps the normal dimming.
	 */
	private Boolean isTransparent=false;

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}
	public MyProgressDialog(Context context, int theme,Boolean isTransparent) {
		super(context, theme);
		this.isTransparent=isTransparent;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_default);
		loadingText = (TextView)findViewById(R.id.loadingText);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		if(isTransparent){
		lp.dimAmount        = 0f;  
		}
		getWindow().setAttributes(lp);

	}

	public void setLoadingText(String s) {
		loadingText.setText(s);
	}
}
