package com.sytevo.children.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
	/** A blank frame starts nothing; a QR frame starts LoginActivity with its text. */
	@Test
	public void qrFrameStartsLogin() throws Exception {
		CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		shadowOf(a.camera).invokePreviewCallback(frame.clone());
		assertNull(shadowOf(a).getNextStartedActivity());
		BitMatrix m = new QRCodeWriter().encode("1234567890123", BarcodeFormat.QR_CODE, 300, 300);
		for (int y = 0; y < 300; y++)
			for (int x = 0; x < 300; x++)
				if (m.get(x, y)) frame[(y + 90) * 640 + x + 170] = 0;
		shadowOf(a.camera).invokePreviewCallback(frame);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1234567890123", i.getStringExtra("qrcode"));
		assertTrue(a.isFinishing());
	}
}
