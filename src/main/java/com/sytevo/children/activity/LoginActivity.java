/*
 * Logs the device in with a scanned QR code, signs it into OpenIM, then opens MainActivity.
 * onCreate closes every tracked activity, then either fails at once when no qrcode extra is
 * present or starts runnableLogin on a worker thread. The worker calls the remote login, stores
 * the user and derived credentials in ConstantValue fields and posts message 1. The main-thread
 * handler then caches the user, runs the OpenIM login and moves on through message 2, 3 or 4.
 */
package com.sytevo.children.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.utility.IMPrefsTools;
import com.sytevo.children.R;
import com.sytevo.children.constant.ConstantValue;
import com.sytevo.children.openim.LoginSampleHelper;
import com.sytevo.children.openim.NotificationInitSampleHelper;
import com.sytevo.children.util.BaseRunnable;
import com.sytevo.children.util.MD5Util;
import com.sytevo.children.util.NoNetWorkException;
import com.sytevo.children.util.OperateActivity;
import com.sytevo.children.util.ToastUtil;
import com.sytevo.children.util.Tools;
import com.sytevo.kmservice.ChildService;
import com.sytevo.kmservice.TKmException;
import com.sytevo.kmservice.TMServiceClient;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

public class LoginActivity extends Activity{

	public static final String AUTO_LOGIN_STATE_ACTION="com.openim.autoLoginStateActionn";
	private LoginSampleHelper loginHelper;
	private ProgressBar progressBar;
	private String qrcode;
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		qrcode=getIntent().getStringExtra("qrcode");
		// MODE_MULTI_PROCESS lets the app's other processes reread this file, which is where
		// bufferTmuser stores the user.
		sharedPreferences=getSharedPreferences("kmchildren", Context.MODE_MULTI_PROCESS);
		loginHelper = LoginSampleHelper.getInstance();
		progressBar = (ProgressBar)findViewById(R.id.login_progress);
		OperateActivity.getInstance().closeAllActivity();
		OperateActivity.getInstance().close_mian_process_Activity();
		// A missing or empty code goes straight to message 3, the failure path back to the
		// scanner.
		if(qrcode==null||qrcode.length()<=0){
			myHandler.sendEmptyMessage(3);
		}else{
			progressBar.setVisibility(View.VISIBLE);
			new Thread(runnableLogin).start();
		}

	}
	private BaseRunnable runnableLogin=new BaseRunnable() {
		@Override
		public Object DoWork() throws NoNetWorkException, TKmException, Exception {
			context=LoginActivity.this;
			tmclient=new TMServiceClient();
			ChildService.Client client=tmclient.open(LoginActivity.this);
			String mac=Tools.getIMEI(LoginActivity.this);
			long timestamp=System.currentTimeMillis();
			String phonename=Build.MODEL;
			String version=Tools.getVersion(LoginActivity.this);
			int source=ConstantValue.SOURCE;
			// Concatenates the IMEI, the code and the timestamp shifted left by three (times
			// eight), then MD5-hashes and upper-cases it; a timestamp of 1000 contributes 8000.
			String sign=mac+qrcode+(timestamp<<3);
			sign=MD5Util.MD5Encode(sign,null).toUpperCase();
			ConstantValue.tmuser=client.login(mac, sign, timestamp,qrcode,version,source,phonename);
			ConstantValue.localId=String.valueOf(ConstantValue.tmuser.getUserid());
			// The OpenIM password is the upper-case MD5 of the server-issued sign, and it must be
			// set before message 1 is handled.
			ConstantValue.localPassword=MD5Util.MD5Encode(ConstantValue.tmuser.getSign(),null).toUpperCase();
			saveIdPasswordToLocal(ConstantValue.localId, ConstantValue.localPassword);
			myHandler.sendEmptyMessage(1);
			return null;
		}
		@Override
		public void DoResult(Object object) {
		}
		@Override
		public void DoError(int code){
			// Only positive codes lead back to the scanner; zero or negative codes leave the
			// screen as it is, progress bar still showing.
			if(code>0){
				myHandler.sendEmptyMessage(3);
			}
		}
	};

	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// 1: server login done; 2: OpenIM login done; 3: code rejected, back to
				// CaptureActivity; 4: OpenIM login failed, close.
				case 1:
					bufferTmuser();
					loginOpenIM();
					break;
				case 2:
					saveIdPasswordToLocal(ConstantValue.localId, ConstantValue.localPassword);
					progressBar.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(LoginActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
					break;
				case 3:
					progressBar.setVisibility(View.INVISIBLE);
					ToastUtil.show(LoginActivity.this, "二维码认证失败，请重新扫描");
					Intent cintent = new Intent(LoginActivity.this, CaptureActivity.class);
					startActivity(cintent);
					finish();
					break;
				case 4:
					ToastUtil.show(LoginActivity.this, "苗苗儿童端账号异常，请重新登录");
					finish();
					break;
			}
		}
	};

	/**
	 * 登录openim
	 * */
	private void loginOpenIM(){
		loginHelper.loginOut_Sample();//登录前，退出之前登录的账号。
		// The IM kit is initialized for this user id before login_Sample; its callback maps
		// success to message 2 and any error to message 4.
		init(ConstantValue.localId,ConstantValue.APPKEY);
		loginHelper.login_Sample(ConstantValue.localId, ConstantValue.localPassword,ConstantValue.APPKEY, new IWxCallback() {

			@Override
			public void onSuccess(Object... arg0) {
				myHandler.sendEmptyMessage(2);
			}

			@Override
			public void onProgress(int arg0) {
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				progressBar.setVisibility(View.INVISIBLE);
				myHandler.sendEmptyMessage(4);
			}
		});
	}

	/**
	 *初始化openim
	 * */
	private void init(String userId,String appKey) {
			LoginSampleHelper.getInstance().initIMKit(userId, appKey);
			NotificationInitSampleHelper.init();
	}

	/**
	 * 储存用户登录的账号和密码信息到loacl
	 * */
	private void saveIdPasswordToLocal(String userId,String password){
		IMPrefsTools.setStringPrefs(this, "userId", userId);//保存一下用户名以便下次登录
		IMPrefsTools.setStringPrefs(this, "password", password);//保存一下密码以便下次登录
	}
	 @Override
	    protected void onDestroy() {
	        super.onDestroy();
	    }

	private void bufferTmuser(){
		// Keeps two copies: the toString text in tmservice.txt, and a Java-serialized Base64 form
		// under tmuser in the preferences; if serializing throws, the error is printed, the
		// preference is unchanged and the text file is already written.
		Tools.FileSave(LoginActivity.this, ConstantValue.FILE_SDCARD_PATH, "tmservice.txt", ConstantValue.tmuser.toString());
		try {
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			ObjectOutputStream oos=new ObjectOutputStream(baos);
			oos.writeObject(ConstantValue.tmuser);
			byte[] bytes =baos.toByteArray();
			String productBase64 = new String(Base64.encode(bytes,Base64.DEFAULT));
			SharedPreferences.Editor editor=sharedPreferences.edit();
			editor.putString("tmuser", productBase64);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
