/*
 * Shows a QR code encoding a fixed literal and pushes the logo image down by a share of the screen
 * height.
 */
package com.sytevo.children.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.sytevo.children.R;
import com.sytevo.children.constant.ConstantValue;
import com.sytevo.children.util.CreateQRImage;
import com.sytevo.children.util.DensityUtil;

public class QRCodeConnActivity extends Activity {

	private ImageView qrcode_img, logo_img;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		DensityUtil.getScreenParm(this);
		qrcode_img = (ImageView) findViewById(R.id.qrcode_img);
		logo_img = (ImageView) findViewById(R.id.logo_img);
		// Integer division, so the result is a sixth of ConstantValue.screenHeight: 1920 gives
		// 1920 / 3 = 640, then 640 / 2 = 320, so the logo's top padding is 270; this relies on
		// getScreenParm having run on the line above.
		int topheight = (ConstantValue.screenHeight) / 3 / 2;
		logo_img.setPadding(0, topheight - 50, 0, 0);
		Bitmap cqrbit = new CreateQRImage()
				.createQRImage("1234567890123");
		// On a null bitmap the image view keeps whatever the layout gave it.
		if (cqrbit != null) {
			qrcode_img.setImageBitmap(cqrbit);
		}
	}
}
