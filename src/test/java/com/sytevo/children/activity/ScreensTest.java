package com.sytevo.children.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sytevo.children.R;
import com.sytevo.children.aidl.AIDLCallback;
import com.sytevo.children.aidl.ISyteVoInfo;
import com.sytevo.children.constant.ConstantValue;
import com.sytevo.children.util.OperateActivity;
import com.sytevo.children.view.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/** Clock and weekday after the 1 s tick; back closes, and the clock thread ends with the screen. */
	@Test
	public void lockScreen() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<LockScreenActivity> c = Robolectric.buildActivity(LockScreenActivity.class).setup();
		LockScreenActivity a = c.get();
		List<Thread> clock = new ArrayList<>(Thread.getAllStackTraces().keySet());
		clock.removeIf(t -> !(t instanceof LockScreenActivity.TimeThread) || before.contains(t));
		assertEquals(1, clock.size());
		TextView date = a.findViewById(R.id.text_date);
		for (long end = System.currentTimeMillis() + 10000; date.length() == 0 && System.currentTimeMillis() < end; ) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		long now = System.currentTimeMillis();
		String t = ((TextView) a.findViewById(R.id.text_time)).getText() + " " + date.getText();
		SimpleDateFormat f = new SimpleDateFormat("HH:mm yyyy-MM-dd\tEEEE", Locale.CHINA);
		assertTrue(t, t.equals(f.format(now)) || t.equals(f.format(now - 1000)));
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
		clock.get(0).join(2000);
		assertFalse(clock.get(0).isAlive());
	}

	/** The main screen's loading animation, made in code: frames show; after two show() calls dismiss() stops them all. */
	@Test
	public void loadingView() throws Exception {
		LoadingView v = new LoadingView(RuntimeEnvironment.getApplication());
		v.show();
		v.show();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(((ImageView) v.findViewById(R.id.view_loading_iv)).getDrawable());
		v.dismiss();
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(500);
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** A non-system app is listed with name, package and icon; a system one is not. */
	@Test
	public void installedApps() {
		install("com.example.game", 0);
		install("com.example.sys", ApplicationInfo.FLAG_SYSTEM);
		IntallAPPActivity a = Robolectric.buildActivity(IntallAPPActivity.class).setup().get();
		ListView list = a.findViewById(R.id.app_list);
		Map<String, View> rows = new HashMap<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			rows.put(((TextView) v.findViewById(R.id.app_package)).getText().toString(), v);
		}
		assertFalse(rows.containsKey("com.example.sys"));
		View game = rows.get("com.example.game");
		assertEquals("com.example.game!", ((TextView) game.findViewById(R.id.app_name)).getText().toString());
		assertNotNull(((ImageView) game.findViewById(R.id.app_headurl)).getDrawable());
	}

	private void install(String pkg, int flags) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.flags = flags;
		p.applicationInfo.nonLocalizedLabel = pkg + "!";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}

	/** The QR code of "1234567890123" is shown; logo padding from the screen height. */
	@Test
	public void qrScreen() throws Exception {
		ConstantValue.screenHeight = 0;
		QRCodeConnActivity a = Robolectric.buildActivity(QRCodeConnActivity.class).setup().get();
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qrcode_img)).getDrawable()).getBitmap();
		int w = b.getWidth(), h = b.getHeight();
		int[] px = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		assertEquals("1234567890123", new QRCodeReader().decode(new BinaryBitmap(
				new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());
		assertEquals(a.getResources().getDisplayMetrics().heightPixels, ConstantValue.screenHeight);
		assertEquals(ConstantValue.screenHeight / 3 / 2 - 50, a.findViewById(R.id.logo_img).getPaddingTop());
	}

	/** Each close method finishes its activities and empties its list. */
	@Test
	public void closeRegisteredActivities() {
		LockScreenActivity a = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		QRCodeConnActivity b = Robolectric.buildActivity(QRCodeConnActivity.class).setup().get();
		OperateActivity o = OperateActivity.getInstance();
		o.addMpActivity(b);
		o.closeAllActivity();
		assertTrue(a.isFinishing());
		o.closeALLMpActivity();
		assertTrue(b.isFinishing());
		o.close_mian_process_Activity();
		assertTrue(OperateActivity.list_main.isEmpty() && OperateActivity.list_mp.isEmpty()
				&& OperateActivity.list_main_process.isEmpty());
	}

	/** The credentials come back through a cross-process AIDLCallback proxy (inout). */
	@Test
	public void credentialsThroughProxy() throws Exception {
		ConstantValue.localId = "id17";
		ConstantValue.localPassword = "pw17";
		Binder remote = new Binder() {
			@Override
			public IInterface queryLocalInterface(String d) {
				return null;
			}

			@Override
			protected boolean onTransact(int c, Parcel d, Parcel r, int f) throws RemoteException {
				return MainActivity.callback.asBinder().transact(c, d, r, f);
			}
		};
		ISyteVoInfo info = new ISyteVoInfo();
		AIDLCallback.Stub.asInterface(remote).returnResult(info);
		assertEquals(Arrays.asList("id17", "pw17", ConstantValue.APPKEY), Arrays.asList(info.userid, info.password, info.appkey));
	}
}
