package com.sytevo.children.util;

import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Context;

/**
 * The app's device-admin receiver (WelComeActivity asks for it on start).
 */
public class Dar extends DeviceAdminReceiver {
	public static ComponentName getCn(Context context) {
		return new ComponentName(context, Dar.class);
	}
}
