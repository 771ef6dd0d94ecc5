package com.sytevo.children.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.*;
import android.widget.ImageView;

import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.sun.net.httpserver.HttpServer;
import com.sytevo.children.R;
import com.sytevo.children.constant.ConstantValue;
import com.sytevo.children.openim.LoginSampleHelper;
import com.sytevo.children.service.ControlService;
import com.sytevo.kmservice.TKmControlRuleInfo;
import com.sytevo.kmservice.stub.ParentServerStandIn;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ParentServerStandIn server;
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		server = new ParentServerStandIn(Paths.get("stubs/parents.txt"));
		ConstantValue.kmAddress = "127.0.0.1:" + server.start(0);
		ConstantValue.iSyteVo = null;
		ConstantValue.PermissonListData = null;
		ConstantValue.mp_result = 0;
		ReflectionHelpers.setStaticField(MainActivity.class, "isloadmessage", false);
		Intent bind = new Intent("com.sytevo.children.aidl.controlservice").setPackage("com.sytevo.children");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, ControlService.class),
				Robolectric.buildService(ControlService.class).create().get().onBind(bind));
	}

	@After
	public void tearDown() throws Exception {
		if (main != null) main.destroy();
		server.stop();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private List<ShadowActivity.IntentForResult> started() {
		List<ShadowActivity.IntentForResult> l = new ArrayList<>();
		for (ShadowActivity.IntentForResult i; (i = shadowOf(app).getNextStartedActivityForResult()) != null; ) l.add(i);
		return l;
	}

	/** The main screen after a pairing login, as LoginActivity opens it. */
	@Test
	public void mainScreen() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(app, LoginActivity.class).putExtra("qrcode", "1234567890123")).setup().get();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
		MainActivity a = main.get();
		ImageView dot = a.findViewById(R.id.view_loading_iv);
		Object first = dot.getDrawable();
		waitFor(() -> dot.getDrawable() != first);
		assertNotNull(ConstantValue.iSyteVo);
		SharedPreferences prefs = a.getSharedPreferences("kmchildren", Context.MODE_PRIVATE);
		waitFor(() -> prefs.contains("controlrules"));
		List<?> rules = (List<?>) new ObjectInputStream(new ByteArrayInputStream(
				Base64.decode(prefs.getString("controlrules", ""), 0))).readObject();
		assertEquals("com.tencent.mm", ((TKmControlRuleInfo) rules.get(0)).packagename);
		assertEquals(2, rules.size());
		// usage-access prompt, screen-capture request kept on RESULT_OK
		Intent capture = null;
		Set<String> seen = new HashSet<>();
		for (ShadowActivity.IntentForResult i : started()) {
			if (i.requestCode == 1) capture = i.intent;
			ComponentName c = i.intent.getComponent();
			seen.add(c == null ? i.intent.getAction() : c.getClassName() + i.intent.getIntExtra("type", 0));
		}
		assertTrue(seen.contains(Settings.ACTION_USAGE_ACCESS_SETTINGS) && seen.contains(ShowDialogActivity.class.getName() + 6));
		Intent data = new Intent();
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, data);
		assertEquals(Activity.RESULT_OK, ConstantValue.mp_result);
		assertSame(data, ConstantValue.mp_intent);
		View back = a.findViewById(R.id.img_btn_back);
		waitFor(() -> back.getVisibility() == View.VISIBLE);
		back.performClick();
		Intent home = shadowOf(app).getNextStartedActivity();
		assertTrue(Intent.ACTION_MAIN.equals(home.getAction()) && home.hasCategory(Intent.CATEGORY_HOME));
		KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, key);
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, key);
		assertTrue(a.isFinishing());
	}

	/** A pushed command's type and the credentials reach ControlService. */
	@Test
	public void pushedCommand() throws Exception {
		LoginSampleHelper.getInstance().initIMKit("u9", ConstantValue.APPKEY);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		String key = ConstantValue.APPKEY;
		ConstantValue.localId = "id9";
		ConstantValue.localPassword = "pw9";
		ConstantValue.Rule_Type = 0;
		SharedPreferences prefs = app.getSharedPreferences("kmchildren", Context.MODE_PRIVATE);
		for (String msg : new String[] { "{\"customize\": \"{\\\"type\\\":\\\"3\\\"}\"}", "{\"a\":1}" }) {
			MainActivity.imCore.getConversationService().deliverMessage(
					YWContactFactory.createAPPContact("parent", key), YWMessageChannel.createTextMessage(msg));
			int type = msg.contains("3") ? 3 : 0;
			assertEquals(type, ConstantValue.Rule_Type);
			assertEquals(type, prefs.getInt(ConstantValue.RULE_TYPE, -1));
		}
		assertEquals(Arrays.asList("id9", "pw9", key),
				Arrays.asList(ConstantValue.localId, ConstantValue.localPassword, ConstantValue.APPKEY));
	}

	/** The update check MainActivity runs: same version shows nothing, newer one a dialog. */
	@Test
	public void updateCheck() throws Exception {
		LoginSampleHelper.getInstance().initIMKit("u13", ConstantValue.APPKEY);
		String[] doc = { "{\"versionCode\":1}" };
		int[] served = { 0 };
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
		http.createContext("/version.json", ex -> {
			byte[] b = doc[0].getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
			served[0]++;
		});
		http.start();
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			waitFor(() -> served[0] == 1);
			doc[0] = "{\"versionCode\":2,\"versionName\":\"1.1\",\"url\":\"http://127.0.0.1:8089/a.apk\"}";
			main = Robolectric.buildActivity(MainActivity.class).setup();
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
		} finally {
			http.stop(0);
		}
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		started();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:8089/a.apk", view.getDataString());
	}
}
