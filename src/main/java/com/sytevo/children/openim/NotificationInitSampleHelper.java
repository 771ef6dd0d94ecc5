package com.sytevo.children.openim;

import com.alibaba.mobileim.YWIMKit;

/**
 * IM 通知初始化
 */
public class NotificationInitSampleHelper {

	/** Turns the current kit's notifications on (MainActivity turns them off again). */
	public static void init() {
		YWIMKit kit = LoginSampleHelper.getInstance().getIMKit();
		if (kit != null) {
			kit.setEnableNotification(true);
		}
	}
}
