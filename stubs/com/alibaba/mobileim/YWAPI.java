// Stand-in for the IM SDK's YWAPI: SDK initialisation and one kit per account.
package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {
	private static String sAppKey;
	private static final Map<String, YWIMKit> kits = new HashMap<String, YWIMKit>();

	public static void init(Application application, String appKey) {
		sAppKey = appKey;
	}

	/** The app key the SDK was initialised with, null before init. */
	public static String getAppKey() {
		return sAppKey;
	}

	public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
		String account = appKey + "/" + userId;
		YWIMKit kit = kits.get(account);
		if (kit == null) {
			kit = new YWIMKit();
			kits.put(account, kit);
		}
		return kit;
	}
}
