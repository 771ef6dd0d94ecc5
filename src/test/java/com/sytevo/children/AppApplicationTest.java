package com.sytevo.children;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.mobileim.YWAPI;
import com.sytevo.children.constant.ConstantValue;
import com.sytevo.children.service.*;
import com.sytevo.children.util.CrashHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {
	private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
	private final Application app = RuntimeEnvironment.getApplication();
	private final File login = new File(ConstantValue.FILE_SDCARD_PATH, "tmlogin.txt");

	@After
	public void restore() {
		Thread.setDefaultUncaughtExceptionHandler(saved);
	}

	/** The main process writes tmlogin.txt "0", initialises the IM SDK, installs the crash handler. */
	@Test
	public void mainProcessStart() throws Exception {
		login.delete();
		ReflectionHelpers.setStaticField(YWAPI.class, "sAppKey", null);
		Thread.setDefaultUncaughtExceptionHandler(null);
		app.onCreate();
		assertEquals("0", new String(Files.readAllBytes(login.toPath()), "UTF-8"));
		assertEquals(ConstantValue.APPKEY, YWAPI.getAppKey());
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
	}

	/** The keep-alive client calls the listener of the process it runs in; no init there. */
	@Test
	public void keepAliveByProcess() throws Exception {
		assertEquals(app.getPackageName() + ":process1", process(ControlService.class, DaemonReciver.class));
		assertEquals(app.getPackageName() + ":process2", process(DaemonService.class, DaemonReciverS.class));
		login.delete();
		String out = start(":process1");
		assertTrue(out.contains("AppApplication onPersistentStart"));
		assertFalse(out.contains("onDaemonAssistantStart"));
		assertFalse(login.exists());
		out = start(":process2");
		assertTrue(out.contains("AppApplication onDaemonAssistantStart"));
		assertFalse(out.contains("onPersistentStart"));
	}

	/** The trace lands in the log file, then the previous handler runs (once, even after a second init). */
	@Test
	public void crashLog() throws Exception {
		Throwable[] seen = new Throwable[2];
		int[] calls = {0};
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[calls[0]++] = e);
		CrashHandler.getInstance().init(app);
		CrashHandler.getInstance().init(app);
		RuntimeException boom = new RuntimeException("boom");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
		String log = new String(Files.readAllBytes(new File(ConstantValue.FILE_SDCARD_PATH
				+ ConstantValue.FILE_LOGTEXT_NAME).toPath()), "UTF-8");
		assertTrue(log, log.contains("java.lang.RuntimeException: boom") && log.contains("crashLog"));
		assertEquals(1, calls[0]);
		assertSame(boom, seen[0]);
	}

	private String process(Class<?> service, Class<?> receiver) throws Exception {
		PackageManager pm = app.getPackageManager();
		String p = pm.getServiceInfo(new ComponentName(app, service), 0).processName;
		assertEquals(p, pm.getReceiverInfo(new ComponentName(app, receiver), 0).processName);
		return p;
	}

	/** Starts the app as the process named pkg + suffix would, returning what it printed. */
	private String start(String suffix) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
				app.getPackageName() + suffix, android.os.Process.myPid(), null);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(info));
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			AppApplication a = new AppApplication();
			a.attachBaseContext(app);
			a.onCreate();
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}
}
