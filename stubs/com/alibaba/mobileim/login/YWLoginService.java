// Stand-in for the IM SDK's login service: sign-in succeeds for a non-empty user id and
// password, and is refused otherwise.
package com.alibaba.mobileim.login;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWLoginService {
	public static final int ERROR_BAD_ACCOUNT = 1;

	public void login(String userId, String password, IWxCallback callback) {
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(password)) {
			callback.onError(ERROR_BAD_ACCOUNT, "empty user id or password");
		} else {
			callback.onSuccess();
		}
	}

	public void logout(IWxCallback callback) {
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
