// Stand-in for the IM SDK's SysUtil: keeps the application and share-channel domain, and tells
// whether this process is the SDK's TCMS service process (by process name).
package com.alibaba.wxlib.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

public class SysUtil {
	private static Application sApplication;
	private static int sShareChannelDomain;

	public static void setApplication(Application application) {
		sApplication = application;
	}

	public static void setShareChannelDomain(int domain) {
		sShareChannelDomain = domain;
	}

	/** True when this process's name ends with ":TcmsService". */
	public static boolean isTCMSServiceProcess(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null || am.getRunningAppProcesses() == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == Process.myPid()) {
				return info.processName != null && info.processName.endsWith(":TcmsService");
			}
		}
		return false;
	}
}
