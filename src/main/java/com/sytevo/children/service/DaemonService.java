package com.sytevo.children.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 保活：:process2 中的守护服务，自身不做事
 */
public class DaemonService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
