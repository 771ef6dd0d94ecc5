/*
 * Shows a centered, non-cancelable confirm dialog built from the alert_dialog layout, with a
 * title, text, optional image and OK/Cancel buttons. Views are looked up only in onCreate, so the
 * setters that touch them work only once the dialog has been created, for example after show();
 * before that their fields are null. Clicking OK runs doOk, an empty hook that subclasses can
 * override, then dismisses. Cancel only dismisses.
 */
package com.sytevo.children.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytevo.children.R;

public class MyAlertDialog extends Dialog implements View.OnClickListener {
	private Button dialog_ok, dialog_cancel;
	private TextView dialog_title,dialog_text;
	private ImageView dialog_img;
	private RelativeLayout cut_off;
	private LayoutInflater factory;
	private Context context;

	public MyAlertDialog(Context context, int theme) {
		super(context, theme);
		factory = LayoutInflater.from(context);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.alert_dialog, null));
		// The back key and outside taps cannot close the dialog, so only the two buttons dismiss
		// it.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		dialog_ok = (Button)findViewById(R.id.dialog_ok);
		dialog_ok.setOnClickListener(this);
		dialog_cancel = (Button)findViewById(R.id.dialog_cancel);
		dialog_cancel.setOnClickListener(this);
		dialog_text=(TextView)findViewById(R.id.dialog_text);
		dialog_title=(TextView)findViewById(R.id.dialog_title);
		dialog_img=(ImageView)findViewById(R.id.dialog_img);
		cut_off=(RelativeLayout)findViewById(R.id.cut_off);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);

		}

	public void setTitle(String title) {
		dialog_title.setText(title);
	}

	public void setContent(String Content) {
		dialog_text.setText(Content);
	}

	public void doOk() {
	}

	public void setImage(int resId) {
		dialog_img.setImageResource(resId);
	}

	/**
	 * Swaps the text area for the image, which shows something only if setImage was called.
	 */
	public void hideContent() {
		dialog_text.setVisibility(View.GONE);
		dialog_img.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the cut_off layout together with the cancel button and leaves OK in place.
	 */
	public void hideCancelBtn() {
		dialog_cancel.setVisibility(View.GONE);
		cut_off.setVisibility(View.GONE);
	}

	public void setOkContent(String Content) {
		dialog_ok.setText(Content);
	}

	/**
	 * true gives the wheel_click_bg drawable and false the flat wheel_click colour. Only the
	 * background changes; the button still responds to clicks either way.
	 */
	public void setOkClick(Boolean isClickable) {
		if (isClickable) {
			dialog_ok.setBackgroundResource(R.drawable.wheel_click_bg);
		} else {
			dialog_ok
					.setBackgroundResource(R.color.wheel_click);
		}
	}

	public void setCancleContent(String Content) {
		dialog_cancel.setText(Content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_ok:
			// doOk runs before dismiss, so an override still sees the dialog showing.
			doOk();
			this.dismiss();
			break;
		case R.id.dialog_cancel:
			this.dismiss();
			break;
		}
	}
}
