// Stand-in for the IM SDK's YWIMKit: one account's kit, holding its core and notification switch.
package com.alibaba.mobileim;

public class YWIMKit {
	private final YWIMCore imCore = new YWIMCore();
	private volatile boolean enableNotification = true;

	public YWIMCore getIMCore() {
		return imCore;
	}

	public void setEnableNotification(boolean enable) {
		enableNotification = enable;
	}
}
