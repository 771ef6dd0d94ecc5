// Stand-in for the IM SDK's IMPrefsTools: strings kept in the app's SharedPreferences file "im_prefs".
package com.alibaba.mobileim.utility;

import android.content.Context;

public class IMPrefsTools {
	private static final String PREFS = "im_prefs";

	public static String getStringPrefs(Context context, String key, String defValue) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void setStringPrefs(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
