package com.sytevo.children.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 保活：:process1 中的守护广播接收者，自身不做事
 */
public class DaemonReciver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
