package com.sytevo.children.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * Tells the phone's maker from Build.MANUFACTURER and MIUI from its system property.
 */
public class OSUtils {

	/** A system property through android.os.SystemProperties, "" when it can't be read. */
	private static String getProp(String name) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			return (String) c.getMethod("get", String.class, String.class).invoke(null, name, "");
		} catch (Exception e) {
			return "";
		}
	}

	private static boolean maker(String... names) {
		for (String name : names) {
			if (name.equalsIgnoreCase(Build.MANUFACTURER)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isMIUI() {
		return !TextUtils.isEmpty(getMIUIVersion());
	}

	/** The MIUI version name, e.g. "V6"; "" when not MIUI. */
	public static String getMIUIVersion() {
		return getProp("ro.miui.ui.version.name");
	}

	public static boolean isLETV() {
		return maker("LeMobile", "Letv");
	}

	public static boolean isHUAWEI() {
		return maker("HUAWEI");
	}

	public static boolean isMEIZU() {
		return maker("Meizu") || (Build.DISPLAY != null && Build.DISPLAY.contains("Flyme"));
	}

	public static boolean isSAMSUNG() {
		return maker("samsung");
	}

	public static boolean isVIVO() {
		return maker("vivo");
	}

	public static String getPkgName(Context context) {
		return context.getPackageName();
	}
}
