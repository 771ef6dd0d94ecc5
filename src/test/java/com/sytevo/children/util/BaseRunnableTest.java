package com.sytevo.children.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.sytevo.children.R;
import com.sytevo.children.activity.CaptureActivity;
import com.sytevo.children.activity.LoginActivity;
import com.sytevo.children.constant.ConstantValue;
import com.sytevo.kmservice.ChildService;
import com.sytevo.kmservice.TKmLoginSign;
import com.sytevo.kmservice.TMServiceClient;
import com.sytevo.kmservice.stub.ParentServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A server call made the way LoginActivity and MainActivity make theirs, and its errors. */
@RunWith(RobolectricTestRunner.class)
public class BaseRunnableTest {
	private static final String[] MARKERS = { "tmservice.txt", "kmpermisson.txt", "tmlogin.txt", "kidmatelog.txt" };
	private ParentServerStandIn server;
	private Activity host;
	private final List<Integer> errors = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = new ParentServerStandIn(Paths.get("stubs/parents.txt"));
		ConstantValue.kmAddress = "127.0.0.1:" + server.start(0);
		ConstantValue.isRunning = true;
		ConstantValue.errorCount = 0;
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	/** A call signed with a sign the server never gave: ACCOUNT_INVALID, or INTERNAL_ERROR for the rules. */
	private BaseRunnable call(boolean rules) {
		return new BaseRunnable() {
			public Object DoWork() throws Exception {
				context = host;
				tmclient = new TMServiceClient();
				ChildService.Client c = tmclient.open(context);
				TKmLoginSign s = new TKmLoginSign(1, "mac", 1, "bogus");
				if (rules) {
					return c.getAllControlRuleInfo(s);
				}
				c.updateLockStatus(s, 1);
				return null;
			}

			public void DoResult(Object o) {
			}

			public void DoError(int code) {
				errors.add(code);
			}
		};
	}

	private void run(BaseRunnable r) throws Exception {
		Thread t = new Thread(r);
		t.start();
		t.join(15000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static File file(String name) {
		return new File(ConstantValue.FILE_SDCARD_PATH, name);
	}

	@Test
	public void accountInvalidClearsAllDataOnce() throws Exception {
		for (String f : MARKERS) {
			Tools.FileSave(host, ConstantValue.FILE_SDCARD_PATH, f, "x");
		}
		run(call(false));
		assertEquals(Arrays.asList(2), errors);
		for (String f : MARKERS) {
			assertFalse(f, file(f).exists());
		}
		assertEquals("0", new String(Files.readAllBytes(file("kmisrun.txt").toPath()), "UTF-8"));
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		assertFalse(ConstantValue.isRunning);
		assertEquals("账号已失效，请重新扫码绑定", ShadowToast.getTextOfLatestToast());
		// A second one while no longer running only counts.
		Tools.FileSave(host, ConstantValue.FILE_SDCARD_PATH, MARKERS[0], "x");
		run(call(false));
		assertTrue(file(MARKERS[0]).exists());
		assertEquals(2, ConstantValue.errorCount);
	}

	@Test
	public void otherFailuresNoNetworkLoadingDialogAndRelogin() throws Exception {
		BaseRunnable r = call(true);
		r.context = r.activity = host;
		r.text = "登录中";
		r.mHandler.sendEmptyMessage(0);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("登录中", ((TextView) d.findViewById(R.id.loadingText)).getText().toString());
		run(r);
		assertFalse(d.isShowing());
		shadowOf(host.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		run(call(true));
		assertEquals(Arrays.asList(3, 1), errors);
		r.type = 1;
		r.mHandler.sendEmptyMessage(17);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		assertTrue(host.isFinishing());
	}
}
