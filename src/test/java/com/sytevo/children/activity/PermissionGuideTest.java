package com.sytevo.children.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;

import com.sytevo.children.R;
import com.sytevo.children.util.SystemUtils;
import com.sytevo.children.util.Tools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** The maker's permission list, a row's setting and guide, the seen flag; the guide dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {
	private Activity perm;
	private Intent guide;

	@After
	public void reset() {
		ReflectionHelpers.setStaticField(SystemUtils.class, "instance", null);
	}

	@Test
	public void miui() throws Exception {
		ShadowSystemProperties.override("ro.miui.ui.version.name", "V6");
		ListView list = open();
		assertEquals(3, list.getChildCount());
		assertEquals("关闭神隐模式", ((TextView) list.getChildAt(1).findViewById(R.id.permissson_name)).getText());
		Intent setting = click(list, 0);
		assertEquals(new ComponentName("com.miui.securitycenter",
				"com.miui.permcenter.autostart.AutoStartManagementActivity"), setting.getComponent());
		Dialog dialog = guide(1, "开启苗苗自启动");
		assertEquals("苗苗儿童端能在您开机时自动启动", ((TextView) dialog.findViewById(R.id.dialog_text)).getText());
		reset();
		ShadowSystemProperties.override("ro.miui.ui.version.name", "V8");
		setting = click(list, 0);
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", setting.getAction());
		assertEquals("package:com.sytevo.children", setting.getDataString());
		perm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(perm.isFinishing() && Tools.getPermissonPreferences(perm));
	}

	@Test
	public void vivo() throws Exception {
		ShadowBuild.setManufacturer("vivo");
		ComponentName secure = new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainActivity");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(secure);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(secure, filter);
		ListView list = open();
		assertEquals(4, list.getChildCount());
		assertEquals(secure, click(list, 0).getComponent());
		Dialog dialog = guide(9, "开启苗苗自启动");
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_text).getVisibility());
		ImageView img = dialog.findViewById(R.id.dialog_img);
		assertEquals(R.drawable.guide_vivo_2, shadowOf(img.getDrawable()).getCreatedFromResId());
		perm.findViewById(R.id.btn_complete).performClick();
		assertTrue(perm.isFinishing() && Tools.getPermissonPreferences(perm));
	}

	@Test
	public void unlistedTypeShowsNoDialog() {
		Robolectric.buildActivity(ShowDialogActivity.class,
				new Intent().putExtra("type", 2)).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** The launcher fills the list (after its device-admin request), then the guide screen shows it. */
	private ListView open() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		for (long end = System.currentTimeMillis() + 10000; shadowOf(welcome).getNextStartedActivity() == null; Thread.sleep(50))
			assertTrue(System.currentTimeMillis() < end);
		perm = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
		ListView list = perm.findViewById(R.id.permisson_list);
		shadowOf(list).populateItems();
		return list;
	}

	/** Taps row i: returns the setting it opened (then the guide request, kept in guide). */
	private Intent click(ListView list, int i) {
		list.getChildAt(i).findViewById(R.id.permisson_layout).performClick();
		guide = shadowOf(perm).getNextStartedActivity();
		return shadowOf(perm).getNextStartedActivity();
	}

	/** Opens the guide the row asked for; checks its title, that OK closes dialog and screen. */
	private Dialog guide(int type, String title) {
		assertEquals(ShowDialogActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(type, guide.getIntExtra("type", 0));
		Activity show = Robolectric.buildActivity(ShowDialogActivity.class, guide).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(title, ((TextView) dialog.findViewById(R.id.dialog_title)).getText());
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel).getVisibility());
		dialog.findViewById(R.id.dialog_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!dialog.isShowing() && show.isFinishing());
		return dialog;
	}
}
