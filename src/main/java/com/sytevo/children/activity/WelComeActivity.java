/*
 * Launch screen that restores the saved user and controlled-app list from shared preferences into
 * ConstantValue, builds the vendor-specific permission guide list, and then, one second later on a
 * worker thread, asks for device-admin activation. Whether admin is already active, the admin
 * request returns, or the check throws, message 2 reaches myHandler, which either logs in to
 * OpenIM with stored credentials or opens CaptureActivity when no user was restored. Login results
 * come back as messages 1 or -1, so the handler drives each navigation step and each finish().
 */
package com.sytevo.children.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.utility.IMPrefsTools;
import com.sytevo.children.R;
import com.sytevo.children.constant.ConstantValue;
import com.sytevo.children.openim.LoginSampleHelper;
import com.sytevo.children.openim.NotificationInitSampleHelper;
import com.sytevo.children.util.Dar;
import com.sytevo.children.util.PermissonBean;
import com.sytevo.children.util.SystemUtils;
import com.sytevo.children.util.ToastUtil;
import com.sytevo.kmservice.TKmUser;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class WelComeActivity extends Activity {

	private String islogin = "";
	private SharedPreferences sharedPreferences;
	private LoginSampleHelper loginHelper;
	/**
	 * Request code matched in onActivityResult to recognise the return from the device-admin
	 * screen.
	 */
	private static final int REQUEST_CODE_ADD_DEVICE_ADMIN = 100;
	private DevicePolicyManager devicePolicyManager = null;

	/**
	 * Created during field initialisation on the main thread, so the no-argument Handler is bound
	 * to the main looper and handleMessage runs there even when the message is sent from the
	 * worker thread or an IM callback.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 已经绑定了账号，登陆IMSDK
				loginOpenIM();
				break;
			case 1:// 登陆成功，进入主页面
				saveIdPasswordToLocal(ConstantValue.localId,
						ConstantValue.localPassword);
				Intent intent = new Intent(WelComeActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
				break;
			case -1:// OpenIMSDK 登陆失败
				ToastUtil.show(WelComeActivity.this, "苗苗儿童端账号异常，请重新登录");
				finish();
				break;
			case 2:// 已绑定账号则登录，否则跳转到二维码页面
				// tmuser is non-null only if getTmuser restored it in onCreate, or it was set
				// elsewhere earlier in the process.
				if (ConstantValue.tmuser != null) {
					myHandler.sendEmptyMessage(0);
				} else {
					Intent capintent = new Intent(WelComeActivity.this,
							CaptureActivity.class);
					startActivity(capintent);
					finish();
				}
				break;
			case -2:
				finish();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// The same "kmchildren" file is read here for both the serialized user and the app list.
		sharedPreferences = this.getSharedPreferences("kmchildren",
				Context.MODE_MULTI_PROCESS);
		/**
		 * 获取本地用户信息
		 */
		getTmuser();
		/**
		 * 获取本地管控应用信息
		 */
		getTmAppInfos();
		/**
		 * 初始化引导页面所需的数据
		 */
		initPermissonData();
		// 由于延迟一秒判断是否已经加入设备管理器，所以新建一个线程
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// An interrupt is swallowed, so the admin step still runs, just sooner.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				startAddDeviceAdminAty();
			}
		}).start();
	}

	/**
	 * 获取本地用户数据
	 */
	private void getTmuser() {
		// The stored value is Base64 text of a Java-serialized TKmUser; any decode, stream or cast
		// failure is swallowed and leaves ConstantValue.tmuser unchanged.
		String productBase64 = sharedPreferences.getString("tmuser", null);
		if (productBase64 != null) {
			try {
				byte[] base64Bytes = Base64.decode(productBase64.getBytes(),
						Base64.DEFAULT);
				ByteArrayInputStream bais = new ByteArrayInputStream(
						base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				ConstantValue.tmuser = (TKmUser) ois.readObject();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 获取本地管控应用数据
	 */
	private void getTmAppInfos() {
		String productBase64 = sharedPreferences.getString("tmappinfos", null);
		if (productBase64 != null) {
			try {
				byte[] base64Bytes = Base64.decode(productBase64.getBytes(),
						Base64.DEFAULT);
				ByteArrayInputStream bais = new ByteArrayInputStream(
						base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				// Unchecked raw cast; element types are not verified when the list is read.
				ConstantValue.tmAppInfos = (List) ois.readObject();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 登陆OpenIM
	 */
	private void loginOpenIM() {
		loginHelper = LoginSampleHelper.getInstance();
		// The id and password come from IMPrefs, written by saveIdPasswordToLocal after an earlier
		// successful login; an empty id skips login and goes to scanning.
		ConstantValue.localId = IMPrefsTools.getStringPrefs(this, "userId", "");
		if (!TextUtils.isEmpty(ConstantValue.localId)) {
			ConstantValue.localPassword = IMPrefsTools.getStringPrefs(this,
					"password", "");
			// The IM kit is initialised with the same id and key before login_Sample is called.
			init(ConstantValue.localId, ConstantValue.APPKEY);

			loginHelper.login_Sample(ConstantValue.localId,
					ConstantValue.localPassword, ConstantValue.APPKEY,
					new IWxCallback() {

						@Override
						public void onSuccess(Object... arg0) {
							// Callbacks only post codes to myHandler, so saving and navigation
							// happen on the main thread.
							myHandler.sendEmptyMessage(1);
						}

						@Override
						public void onProgress(int arg0) {
						}

						@Override
						public void onError(int errorCode, String errorMessage) {
							myHandler.sendEmptyMessage(-1);
						}
					});
		} else {
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivity(intent);
			finish();
		}

	}

	private void init(String userId, String appKey) {
		// 初始化IMKit
		LoginSampleHelper.getInstance().initIMKit(userId, appKey);
		// 初始化通知
		NotificationInitSampleHelper.init();
	}

	/**
	 * 登录IMSDK成功后，把账号存到本地
	 * 
	 * @param userId
	 * @param password
	 */
	private void saveIdPasswordToLocal(String userId, String password) {
		// 把userId和password存到本地
		IMPrefsTools.setStringPrefs(this, "userId", userId);
		IMPrefsTools.setStringPrefs(this, "password", password);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so login continues whether or not the user granted admin.
		if (requestCode == REQUEST_CODE_ADD_DEVICE_ADMIN) {
			myHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * 跳转设备管理交互页面
	 */
	private void startAddDeviceAdminAty() {
		try {
			devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
			// 如果没有加入苗苗到设备管理器，则跳转加入
			if (!devicePolicyManager.isAdminActive(Dar.getCn(this))) {
				Intent i = new Intent(
						DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				i.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
						Dar.getCn(this));
				i.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
						"为了能更好的管理孩子的手机，请点击激活");
				startActivityForResult(i, REQUEST_CODE_ADD_DEVICE_ADMIN);
			} else {
				myHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			// Any failure in the check still advances the flow, so startup never stops at this
			// step.
			myHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * 初始化Permission页面的数据
	 */
	private void initPermissonData() {

		// The list is rebuilt on every onCreate, so entries from a previous launch are dropped. In
		// each entry, mode marks the vendor branch (1 Meizu-style, 2 MIUI, 3 Huawei, 4 LeTV, 5
		// Samsung, 6 vivo, 7 any other) and type marks the setting (1 autostart or protected app,
		// 2 power saving, 3 usage access, 4 vivo permission management).
		ConstantValue.PermissonListData = new ArrayList<PermissonBean>();
		// Only the first bean is created up front; each later entry gets a fresh one before its
		// fields are set, since adding the same object twice would share its fields.
		PermissonBean pb = new PermissonBean();
		if (SystemUtils.getInstance().isMEIZU()) {
			pb.per_name = "开启自启动设置";
			pb.mode = 1;
			pb.type = 1;
			ConstantValue.PermissonListData.add(pb);
			pb = new PermissonBean();
			pb.per_name = "省电模式-耗电待机管理";
			pb.mode = 1;
			pb.type = 2;
			ConstantValue.PermissonListData.add(pb);
			// SDK_INT above KITKAT_WATCH means API 21 or later, where UsageStatsManager exists. The
			// usage-access entry appears only while no stats can be read.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				if (!isNoSwitch()) {
					pb = new PermissonBean();
					pb.per_name = "开启应用查看权限";
					pb.mode = 1;
					pb.type = 3;
					ConstantValue.PermissonListData.add(pb);
				}
			}
		} else if (SystemUtils.getInstance().isMIUI()) {
			pb.per_name = "开启自启动设置";
			pb.mode = 2;
			pb.type = 1;
			ConstantValue.PermissonListData.add(pb);
			pb = new PermissonBean();
			pb.per_name = "关闭神隐模式";
			pb.mode = 2;
			pb.type = 2;
			ConstantValue.PermissonListData.add(pb);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				if (!isNoSwitch()) {
					pb = new PermissonBean();
					pb.per_name = "开启应用查看权限";
					pb.mode = 2;
					pb.type = 3;
					ConstantValue.PermissonListData.add(pb);
				}
			}
		} else if (SystemUtils.getInstance().isHUAWEI()) {
			pb.per_name = "添加受保护应用";
			pb.mode = 3;
			pb.type = 1;
			ConstantValue.PermissonListData.add(pb);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				if (!isNoSwitch()) {
					pb = new PermissonBean();
					pb.per_name = "开启应用查看权限";
					pb.mode = 3;
					pb.type = 3;
					ConstantValue.PermissonListData.add(pb);
				}
			}

		} else if (SystemUtils.getInstance().isLETV()) {
			pb.per_name = "开启自启动设置";
			pb.mode = 4;
			pb.type = 1;
			ConstantValue.PermissonListData.add(pb);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				if (!isNoSwitch()) {
					pb = new PermissonBean();
					pb.per_name = "开启应用查看权限";
					pb.mode = 4;
					pb.type = 3;
					ConstantValue.PermissonListData.add(pb);
				}
			}
		} else if (SystemUtils.getInstance().isSAMSUNG()) {
			pb.per_name = "开启自启动设置";
			pb.mode = 5;
			pb.type = 1;
			ConstantValue.PermissonListData.add(pb);
			pb = new PermissonBean();
			pb.per_name = "省电模式";
			pb.mode = 5;
			pb.type = 2;
			ConstantValue.PermissonListData.add(pb);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				if (!isNoSwitch()) {
					pb = new PermissonBean();
					pb.per_name = "开启应用查看权限";
					pb.mode = 5;
					pb.type = 3;
					ConstantValue.PermissonListData.add(pb);
				}
			}
		} else if (SystemUtils.getInstance().isVIVO()) {
			pb.per_name = "开启自启动设置";
			pb.mode = 6;
			pb.type = 1;
			ConstantValue.PermissonListData.add(pb);
			pb = new PermissonBean();
			pb.per_name = "省电模式";
			pb.mode = 6;
			pb.type = 2;
			ConstantValue.PermissonListData.add(pb);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				if (!isNoSwitch()) {
					pb = new PermissonBean();
					pb.per_name = "开启应用查看权限";
					pb.mode = 6;
					pb.type = 3;
					ConstantValue.PermissonListData.add(pb);
				}
			}

			pb = new PermissonBean();
			pb.per_name = "权限管理";
			pb.mode = 6;
			pb.type = 4;
			ConstantValue.PermissonListData.add(pb);
		} else {
			// On other devices the list holds at most this one entry and can be empty on API 20 or
			// lower or when usage stats are already readable.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				if (!isNoSwitch()) {
					pb.per_name = "开启应用查看权限";
					pb.mode = 7;
					pb.type = 3;
					ConstantValue.PermissonListData.add(pb);
				}
			}
		}
	}

	/**
	 * 判断是否已能查询到应用使用情况，根据这个判断界面上是否显示应用查看权限的设置项
	 */
	@SuppressLint("NewApi")
	private boolean isNoSwitch() {
		// Despite its name, this returns true when usage access already works: any stats from time
		// 0 to now mean the permission is granted, and the guide entry is then left out.
		long ts = System.currentTimeMillis();

		UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
		List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(
				UsageStatsManager.INTERVAL_BEST, 0, ts);
		// An empty or null result is treated as no access, so a device with no recorded usage also
		// shows the entry.
		return (queryUsageStats != null && !queryUsageStats.isEmpty());
	}
}
