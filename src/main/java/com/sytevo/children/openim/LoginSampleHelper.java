package com.sytevo.children.openim;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * IM 登录/退出：持有当前账号的 IMKit
 */
public class LoginSampleHelper {
	private static final LoginSampleHelper sInstance = new LoginSampleHelper();

	private YWIMKit mIMKit;

	public static LoginSampleHelper getInstance() {
		return sInstance;
	}

	/** The current account's kit, null until initIMKit. */
	public YWIMKit getIMKit() {
		return mIMKit;
	}

	/** Makes the kit of this account the current one. */
	public void initIMKit(String userId, String appKey) {
		mIMKit = YWAPI.getIMKitInstance(userId, appKey);
	}

	/** Logs in through the account's kit; the outcome goes to callback. */
	public void login_Sample(String userId, String password, String appKey, IWxCallback callback) {
		if (mIMKit == null) {
			initIMKit(userId, appKey);
		}
		mIMKit.getIMCore().getLoginService().login(userId, password, callback);
	}

	/** Logs the current account out, if there is one. */
	public void loginOut_Sample() {
		if (mIMKit == null) {
			return;
		}
		mIMKit.getIMCore().getLoginService().logout(new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
			}

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onError(int code, String info) {
			}
		});
	}
}
