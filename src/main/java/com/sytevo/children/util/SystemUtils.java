/*
 * Detects the device vendor once, when the lazily created singleton is built, by asking OSUtils in
 * a fixed order and setting only the first matching flag. Callers read those flags through the is
 * getters and pick a vendor-specific method. That method opens the vendor's own settings or
 * security screen through an explicit component, an action string or a shell command. Some of
 * these methods catch launch failures and others let them reach the caller.
 */
package com.sytevo.children.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.sytevo.children.constant.ConstantValue;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @Description:权限管理类 主要是为了打开各个厂商手机的application管理界面
 */
public class SystemUtils {

	private static SystemUtils instance = null;

	private boolean IS_MIUI = false;
	private boolean IS_LETV = false;
	private boolean IS_HUAWEI = false;
	private boolean IS_MEIZU = false;

	private boolean IS_SAMSUNG = false;

	private boolean IS_VIVO = false;

	private String miuiVersion = null;

	private SystemUtils() {

		// The else-if chain means at most one flag is true, and miuiVersion is set only in the
		// first branch, staying null otherwise.
		if (OSUtils.isMIUI()) {
			IS_MIUI = true;
			miuiVersion = OSUtils.getMIUIVersion();

		} else if (OSUtils.isLETV()) {
			IS_LETV = true;
		} else if (OSUtils.isHUAWEI()) {
			IS_HUAWEI = true;
		} else if (OSUtils.isMEIZU()) {
			IS_MEIZU = true;
		} else if (OSUtils.isSAMSUNG()) {
			IS_SAMSUNG = true;
		}

		else if (OSUtils.isVIVO()) {
			IS_VIVO = true;
		}

		else {
			IS_MIUI = false;
			IS_LETV = false;
			IS_HUAWEI = false;
			IS_MEIZU = false;
			IS_SAMSUNG = false;
			IS_VIVO = false;
		}
	}

	public static SystemUtils getInstance() {
		if (instance == null) {
			instance = new SystemUtils();
		}
		return instance;
	}

	public boolean isHUAWEI() {
		return IS_HUAWEI;
	}

	public boolean isLETV() {
		return IS_LETV;
	}

	public boolean isMEIZU() {
		return IS_MEIZU;
	}

	public boolean isMIUI() {
		return IS_MIUI;
	}

	public boolean isSAMSUNG() {
		return IS_SAMSUNG;
	}

	public boolean isVIVO() {
		return IS_VIVO;
	}

	/**
	 * Reads the current user's serial through reflection: Process.myUserHandle is static, so the
	 * class passed as receiver is ignored, and getSerialNumberForUser is looked up by the handle's
	 * runtime class. A missing user service or any listed reflection failure yields an empty
	 * string; a serial of 10 yields "10".
	 */
	public String getUserSerial(Context context) {
		Object userManager = context.getSystemService(Context.USER_SERVICE);
		if (null == userManager)
			return "";

		try {
			Method myUserHandleMethod = android.os.Process.class.getMethod(
					"myUserHandle", new Class<?>[0]);
			Object myUserHandle = myUserHandleMethod.invoke(
					android.os.Process.class, new Object[0]);

			Method getSerialNumberForUser = userManager.getClass().getMethod(
					"getSerialNumberForUser", new Class<?>[] { myUserHandle.getClass() });
			long userSerial = (Long) getSerialNumberForUser.invoke(userManager,
					new Object[] { myUserHandle });
			return String.valueOf(userSerial);
		} catch (InvocationTargetException ite) {
		} catch (IllegalAccessException ie) {
		} catch (IllegalArgumentException e) {
		} catch (NoSuchMethodException e) {
		}
		return "";
	}

	public void XMGotoAutoStart(Context mContext) {
		// Matches only V6 or V7 ignoring case, so "v7" takes this branch while a null or any other
		// version opens the app details page.
		if ("V6".equalsIgnoreCase(miuiVersion)
				|| "V7".equalsIgnoreCase(miuiVersion)) {
			Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			ComponentName componentName = new ComponentName(
					"com.miui.securitycenter",
					"com.miui.permcenter.autostart.AutoStartManagementActivity");
			intent.setComponent(componentName);
			intent.putExtra("extra_pkgname", mContext.getPackageName());
			try {
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 否则跳转到应用详情
			Intent localIntent = new Intent(
					"android.settings.APPLICATION_DETAILS_SETTINGS");
			String pkgName = OSUtils.getPkgName(mContext);
			Uri uri = Uri.parse("package:" + pkgName);
			localIntent.setData(uri);
			// Unlike the branch above, this launch is not wrapped, so a failure reaches the
			// caller.
			mContext.startActivity(localIntent);

		}
	}

	public void XMGotoGodMode(Context mContext) {
		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		ComponentName componentName = new ComponentName(
				"com.miui.powerkeeper",
				"com.miui.poweroptimize.hidemode.PowerHideModeActivity");
		intent.setComponent(componentName);
		intent.putExtra("extra_pkgname", mContext.getPackageName());
		// The second component is tried only if the first launch throws, and its own failure is
		// not caught.
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {

			Intent intent2 = new Intent("miui.intent.action.APP_PERM_EDITOR");
			ComponentName componentName2 = new ComponentName(
					"com.miui.powerkeeper",
					"com.miui.powerkeeper.ui.PowerHideModeActivity");
			intent2.setComponent(componentName2);
			intent2.putExtra("extra_pkgname", mContext.getPackageName());
			mContext.startActivity(intent2);
		
		}
	}

	/** 跳转到自启动界面 */
	public void MZGotoAutoStart(Context mContext) {
		Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("packageName", mContext.getPackageName());
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 跳转到安全中心 */
	public void MZGotoSafeCenter(Context mContext) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName("com.meizu.safe", "com.meizu.safe.SecurityCenterActivity");
		intent.putExtra("packageName", mContext.getPackageName());
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void HuaweiStartProtectApp(Context context) {

		String cmd = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity";
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// A serial of 10 gives "... --user 10"; if getUserSerial fails, the command ends
				// in "--user " with nothing after it.
				cmd += " --user " + getUserSerial(context);
			}

			// The process is started and not waited on, so its result is never seen; only an
			// IOException from starting it is ignored.
			Runtime.getRuntime().exec(cmd);
		} catch (IOException ignored) {

		}
	}

	public void HuaweiStartPermission(Context context) {
		// The action string does not pick the target here, because the explicit component does;
		// the launch is unguarded.
		Intent intent = new Intent("/");
		ComponentName cm = new ComponentName("com.huawei.systemmanager",
				"com.huawei.permissionmanager.ui.MainActivity");
		intent.setComponent(cm);
		context.startActivity(intent);
	}

	public void LeStartPermissionAutoBootActivity(Context context) {

		try {
			// Used only as an installed check: a missing package throws NameNotFoundException,
			// which is ignored, so nothing opens.
			ApplicationInfo webInfo = context.getPackageManager()
					.getApplicationInfo("com.letv.android.letvsafe",
							PackageManager.GET_UNINSTALLED_PACKAGES);
			if (webInfo != null) {
				Intent in = new Intent(
						"com.letv.android.permissionautoboot");
				context.startActivity(in);
			}
		} catch (PackageManager.NameNotFoundException e) { // 抛出找不到的异常，说明该程序已被卸载
		}
	}

	public void VIVOStartLanuchboot(Context context) {
		// Starts the launch intent of that package with no exception handling.
		context.startActivity(context.getPackageManager()
				.getLaunchIntentForPackage("com.iqoo.secure"));
	}

	public void SamsungStartSystemSetting(Context context) {
		try {
			// Opens the general settings screen; any failure is silently dropped.
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			context.startActivity(intent);
		} catch (Exception e) {

		}
	}

	/**
	 * 打开使用情况访问设置，打开失败时写入权限标记文件
	 */
	public void OpenAppCheckPermisson(Context mContext) {
		Intent intent = new Intent(
				Settings.ACTION_USAGE_ACCESS_SETTINGS);
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			Tools.FileSave(mContext, ConstantValue.FILE_SDCARD_PATH,
					"kmpermisson.txt", "1");
		}
	}

}
