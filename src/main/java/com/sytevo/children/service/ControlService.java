package com.sytevo.children.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.sytevo.children.aidl.AIDLCallback;
import com.sytevo.children.aidl.ISyteVo;
import com.sytevo.children.aidl.ISyteVoInfo;
import com.sytevo.children.constant.ConstantValue;

/**
 * 管控服务（运行在 :process1）：接收主界面转来的家长指令
 */
public class ControlService extends Service {
	private AIDLCallback mCallback;

	private final ISyteVo.Stub mBinder = new ISyteVo.Stub() {
		@Override
		public void registerClient(AIDLCallback callback) {
			mCallback = callback;
		}

		/** Fetches the credentials through the callback, then records type as the rule type. */
		@Override
		public void setISyteVoInfo(int type) throws RemoteException {
			if (mCallback != null) {
				ISyteVoInfo info = new ISyteVoInfo();
				mCallback.returnResult(info);
				ConstantValue.localId = info.userid;
				ConstantValue.localPassword = info.password;
				ConstantValue.APPKEY = info.appkey;
			}
			ConstantValue.Rule_Type = type;
			getSharedPreferences(ConstantValue.FILENAME, Context.MODE_MULTI_PROCESS).edit()
					.putInt(ConstantValue.RULE_TYPE, type).commit();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
