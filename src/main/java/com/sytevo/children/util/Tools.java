package com.sytevo.children.util;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sytevo.children.constant.ConstantValue;
import com.sytevo.kmservice.TKmLoginSign;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/**
 * 工具类: process name, file saving, the permission-guide flag, request signing, device info.
 */
public class Tools {
	private static final String PERMISSON_SEEN = "permissonseen";
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };

	/** The name of the running process with this pid, or null when there is none. */
	public static String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}

	/** Creates dirPath if needed and writes content (UTF-8) to dirPath/fileName, replacing it. */
	public static void FileSave(Context context, String dirPath, String fileName, String content) {
		File dir = new File(dirPath);
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Whether the permission guide has been seen (prefs ConstantValue.FILENAME). */
	public static boolean getPermissonPreferences(Context context) {
		return context.getSharedPreferences(ConstantValue.FILENAME, Context.MODE_MULTI_PROCESS)
				.getBoolean(PERMISSON_SEEN, false);
	}

	public static void savePermissonPreferences(Context context, boolean seen) {
		context.getSharedPreferences(ConstantValue.FILENAME, Context.MODE_MULTI_PROCESS).edit()
				.putBoolean(PERMISSON_SEEN, seen).commit();
	}

	/**
	 * The signed struct for calls after login, signed as LoginActivity signs login: upper-case
	 * MD5 of mac + the user's sign + (timestamp << 3).
	 */
	public static TKmLoginSign setLoginSign(Context context) {
		String mac = getIMEI(context);
		long timestamp = System.currentTimeMillis();
		String sign = MD5Util.MD5Encode(mac + ConstantValue.tmuser.sign + (timestamp << 3), null)
				.toUpperCase();
		return new TKmLoginSign(ConstantValue.tmuser.userid, mac, timestamp, sign);
	}

	/** The device id, or ANDROID_ID when it is refused or absent. */
	public static String getIMEI(Context context) {
		String id = null;
		try {
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
		}
		return id != null ? id
				: Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The app's versionName, "" when it can't be read. */
	public static String getVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name != null ? name : "";
		} catch (Exception e) {
			return "";
		}
	}

	/** The Chinese weekday of millis: 星期日 … 星期六. */
	public static String displayWeek(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
