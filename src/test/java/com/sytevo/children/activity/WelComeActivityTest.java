package com.sytevo.children.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.*;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.mobileim.utility.IMPrefsTools;
import com.sytevo.children.constant.ConstantValue;
import com.sytevo.children.util.Dar;
import com.sytevo.kmservice.TKmAppInfo;
import com.sytevo.kmservice.TKmUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.util.*;

/** The launcher restores the saved user, asks for device admin, then routes. */
@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private Activity welcome;

	@Before
	public void reset() {
		ConstantValue.tmuser = null;
		ConstantValue.tmAppInfos = null;
		ConstantValue.localId = ConstantValue.localPassword = "";
	}

	@Test
	public void pairedUserLogsInToMain() throws Exception {
		save("tmuser", new TKmUser(42L, "s"));
		save("tmappinfos", new ArrayList<>(Arrays.asList(new TKmAppInfo("p.kg", "app", 1L))));
		saveIm("42", "pw");
		Intent ask = launch();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
		assertEquals(Dar.getCn(app), ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		assertEquals(42L, ConstantValue.tmuser.userid);
		assertEquals("p.kg", ConstantValue.tmAppInfos.get(0).packagename);
		// declining still routes on
		assertEquals(MainActivity.class.getName(), answer(ask, Activity.RESULT_CANCELED).getClassName());
		assertEquals("pw", ConstantValue.localPassword);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void refusedImLoginToastsAndCloses() throws Exception {
		save("tmuser", new TKmUser(42L, "s"));
		saveIm("42", "");
		Intent ask = launch();
		assertNull(answer(ask, Activity.RESULT_OK));
		assertEquals("苗苗儿童端账号异常，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(welcome.isFinishing());
	}

	/** Not paired, or paired with no IM account: CaptureActivity; an active admin is not asked again. */
	@Test
	public void unpairedGoesToCapture() throws Exception {
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
				.setActiveAdmin(Dar.getCn(app));
		assertNull(launch());
		assertEquals(CaptureActivity.class.getName(), next().getClassName());
		save("tmuser", new TKmUser(42L, "s"));
		assertNull(launch());
		assertEquals(CaptureActivity.class.getName(), next().getClassName());
		assertTrue(welcome.isFinishing());
	}

	private void save(String key, Serializable value) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(value);
		app.getSharedPreferences("kmchildren", Context.MODE_PRIVATE).edit()
				.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
	}

	private void saveIm(String id, String pw) {
		IMPrefsTools.setStringPrefs(app, "userId", id);
		IMPrefsTools.setStringPrefs(app, "password", pw);
	}

	/** Starts the launcher; returns its device-admin request, or null when it routed without one. */
	private Intent launch() throws Exception {
		welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(welcome);
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadow.peekNextStartedActivity();
			if (started != null)
				return DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN.equals(started.getAction())
						? shadow.getNextStartedActivity() : null;
		}
		throw new AssertionError("no device-admin step");
	}

	private ComponentName answer(Intent ask, int result) {
		shadowOf(welcome).receiveResult(ask, result, null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		return next == null ? null : next.getComponent();
	}

	private ComponentName next() {
		return shadowOf(welcome).getNextStartedActivity().getComponent();
	}
}
