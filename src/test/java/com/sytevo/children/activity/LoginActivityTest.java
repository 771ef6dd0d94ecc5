package com.sytevo.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.mobileim.utility.IMPrefsTools;
import com.sytevo.children.constant.ConstantValue;
import com.sytevo.children.util.MD5Util;
import com.sytevo.kmservice.TKmUser;
import com.sytevo.kmservice.stub.ParentServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Pairing through the parents' stand-in, with the whatOp NONE rule. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private ParentServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = new ParentServerStandIn(Paths.get("stubs/parents.txt"));
		ConstantValue.kmAddress = "127.0.0.1:" + server.start(0);
		ConstantValue.isRunning = true;
		ConstantValue.tmuser = null;
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	/** Starts LoginActivity with qrcode; waits for the screen it starts next. */
	private Intent login(String qrcode, Activity[] out) throws Exception {
		out[0] = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("qrcode", qrcode)).setup().get();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(out[0]).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void knownCodeLogsInToServerAndImThenOpensMain() throws Exception {
		Activity[] a = new Activity[1];
		Intent next = login("1234567890123", a);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a[0].isFinishing());
		String saved = a[0].getSharedPreferences("kmchildren", Context.MODE_PRIVATE).getString("tmuser", null);
		TKmUser user = (TKmUser) new ObjectInputStream(new ByteArrayInputStream(
				Base64.decode(saved, Base64.DEFAULT))).readObject();
		assertNotNull(server.user(user.userid));
		assertEquals(server.user(user.userid).sign, user.sign);
		assertEquals(user.toString(), new String(Files.readAllBytes(
				Paths.get(ConstantValue.FILE_SDCARD_PATH, "tmservice.txt")), "UTF-8"));
		assertEquals(String.valueOf(user.userid), IMPrefsTools.getStringPrefs(a[0], "userId", null));
		assertEquals(MD5Util.MD5Encode(user.sign, null).toUpperCase(),
				IMPrefsTools.getStringPrefs(a[0], "password", null));
	}

	@Test
	public void refusedOrEmptyCodeReturnsToCapture() throws Exception {
		Activity[] a = new Activity[1];
		new File(ConstantValue.FILE_SDCARD_PATH, "kmisrun.txt").delete();
		for (String qrcode : new String[] { "0000000000000", "" }) {
			ShadowToast.reset();
			Intent next = login(qrcode, a);
			assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("二维码认证失败，请重新扫描", ShadowToast.getTextOfLatestToast());
			assertTrue(a[0].isFinishing());
		}
		// The refusal is a TKmException with whatOp NONE: the run flag file says "1", nothing cleared.
		assertEquals("1", new String(Files.readAllBytes(
				Paths.get(ConstantValue.FILE_SDCARD_PATH, "kmisrun.txt")), "UTF-8"));
		assertTrue(ConstantValue.isRunning);
	}
}
