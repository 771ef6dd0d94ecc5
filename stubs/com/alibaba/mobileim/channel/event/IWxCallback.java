// Stand-in for the IM SDK's IWxCallback: the result callback of sign-in, sign-out and sending.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
	void onSuccess(Object... result);

	void onProgress(int progress);

	void onError(int code, String info);
}
