// Stand-in for the keep-alive library's DaemonClient: at attachBaseContext it tells the listener
// which of the two configured processes this is (the real library then starts the native watch).
package com.marswin89.marsdaemon;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class DaemonClient {
	private final DaemonConfigurations mConfigurations;

	public DaemonClient(DaemonConfigurations configurations) {
		mConfigurations = configurations;
	}

	public void onAttachBaseContext(Context base) {
		String processName = processName(base);
		if (processName == null || mConfigurations == null || mConfigurations.LISTENER == null) {
			return;
		}
		if (processName.equals(mConfigurations.PERSISTENT_CONFIG.PROCESS_NAME)) {
			mConfigurations.LISTENER.onPersistentStart(base);
		} else if (processName.equals(mConfigurations.DAEMON_ASSISTANT_CONFIG.PROCESS_NAME)) {
			mConfigurations.LISTENER.onDaemonAssistantStart(base);
		}
	}

	private static String processName(Context base) {
		ActivityManager am = (ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null || am.getRunningAppProcesses() == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == Process.myPid()) {
				return info.processName;
			}
		}
		return null;
	}
}
