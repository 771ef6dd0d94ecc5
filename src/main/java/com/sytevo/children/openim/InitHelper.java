package com.sytevo.children.openim;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;
import com.sytevo.children.constant.ConstantValue;

/**
 * IM SDK 初始化
 */
public class InitHelper {

	/** Initialises the IM SDK with ConstantValue.APPKEY; call in the main process only. */
	public static void initYWSDK(Application application) {
		YWAPI.init(application, ConstantValue.APPKEY);
	}
}
