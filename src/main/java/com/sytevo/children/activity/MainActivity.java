package com.sytevo.children.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.sytevo.children.R;
import com.sytevo.children.aidl.AIDLCallback;
import com.sytevo.children.aidl.ISyteVo;
import com.sytevo.children.aidl.ISyteVoInfo;
import com.sytevo.children.constant.ConstantValue;
import com.sytevo.children.openim.LoginSampleHelper;
import com.sytevo.children.util.BaseRunnable;
import com.sytevo.children.util.NoNetWorkException;
import com.sytevo.children.util.OperateActivity;
import com.sytevo.children.util.Tools;
import com.sytevo.children.util.UpdateManager;
import com.sytevo.children.view.LoadingView;
import com.sytevo.kmservice.ChildService;
import com.sytevo.kmservice.TKmException;
import com.sytevo.kmservice.TMServiceClient;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends Activity {
	private ImageView img_mainfont;

	private long exitTime = 0;

	private SharedPreferences sharedPreferences;
	private MediaProjectionManager mMediaProjectionManager;
	private LoadingView loadingView;
	private ImageView img_btn_back;
	private static boolean isloadmessage = false;

	public static YWIMCore imCore;
	public static ISyteVoConnection ikidmateConn = new ISyteVoConnection();
	public static IYWPushListenerImpl mIYWPushListenerImpl = new IYWPushListenerImpl();


	private int REQUEST_MEDIA_PROJECTION = 1;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		if (!Tools.getPermissonPreferences(MainActivity.this)) {
			if(ConstantValue.PermissonListData!=null && ConstantValue.PermissonListData.size()>0){
				Intent showI = new Intent(MainActivity.this, PermissionsActivity.class);
				startActivity(showI);
			}
		}

		UpdateManager updateManager = new UpdateManager(MainActivity.this);
		updateManager.checkUpdate();

		OperateActivity.getInstance().add_mian_process_Activity(MainActivity.this);
		OperateActivity.getInstance().addActivity(MainActivity.this);

		Tools.FileSave(MainActivity.this, ConstantValue.FILE_SDCARD_PATH,
				"tmlogin.txt", "1");
		Tools.FileSave(MainActivity.this, ConstantValue.FILE_SDCARD_PATH,
				"kmpermisson.txt", "0");

		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.show();

		sharedPreferences = getSharedPreferences("kmchildren", Context.MODE_MULTI_PROCESS);

		img_mainfont = (ImageView) findViewById(R.id.img_mainfont);
		img_btn_back = (ImageView) findViewById(R.id.img_btn_back);

		new Thread(runableStart).start();
		if (ConstantValue.iSyteVo == null) {
			Intent remoteService = new Intent(
					"com.sytevo.children.aidl.controlservice")
					.setPackage("com.sytevo.children");
			this.bindService(remoteService, ikidmateConn, Context.BIND_AUTO_CREATE);
		}

		AddMessagePushListener2();

		new Thread(runnableControlRule).start();

		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
			if(!isNoSwitch()){
				myHandler.sendEmptyMessage(2);
			}
			mMediaProjectionManager =
					(MediaProjectionManager) getApplication().
							getSystemService(Context.MEDIA_PROJECTION_SERVICE);
			startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(),
					REQUEST_MEDIA_PROJECTION);
		}
	}
	@SuppressLint("NewApi")
	public void getUsagePermission(Context context){
		AppOpsManager mAppOpsManager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			Field declaredField;
			declaredField = Class.forName(AppOpsManager.class.getName()).getDeclaredField("mService");
			declaredField.setAccessible(true);
			Object obj = declaredField.get(mAppOpsManager);
			Class serviceClass = Class.forName(obj.getClass().getName());
			Method setModeMethod = serviceClass.getDeclaredMethod("setMode", new Class[]{Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE});
			setModeMethod.setAccessible(true);
			setModeMethod.invoke(obj, new Object[]{Integer.valueOf(43), Integer.valueOf(packageInfo.applicationInfo.uid), context.getPackageName(), Integer.valueOf(0)});
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.getTargetException().printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public List<UsageStats> getUsageStatsList(Context context) {
		UsageStatsManager usm = getUsageStatsManager(context);
		Calendar calendar = Calendar.getInstance();
		long endTime = calendar.getTimeInMillis();
		long startTime = endTime-1000*60;

		List<UsageStats> usageStatsList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
		Collections.sort(usageStatsList, new Comparator<UsageStats>() {
			@Override
			public int compare(UsageStats lhs, UsageStats rhs) {
				return Long.compare(rhs.getLastTimeUsed(), lhs.getLastTimeUsed());
			}
		});
		try{
			printUsageStats(usageStatsList);
		} catch(IllegalAccessException e){
			e.printStackTrace();
		} catch(IllegalArgumentException e){
			e.printStackTrace();
		} catch(NoSuchFieldException e){
			e.printStackTrace();
		}

		return usageStatsList;
	}

	private static UsageStatsManager getUsageStatsManager(Context context) {
		return (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
	}

	/**
	 * 检查是否有PACKAGE_USAGE_STATS权限
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	private boolean isStatAccessPermissionSet(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
			int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
			return (mode == AppOpsManager.MODE_ALLOWED);
		} catch (Exception e) {

		}
		return false;
	}

	@SuppressLint("NewApi")
	public  static void printUsageStats(List<UsageStats> usageStatsList) throws IllegalAccessException, IllegalArgumentException, NoSuchFieldException{
		for(UsageStats u : usageStatsList){

		}
	}

	@SuppressLint("NewApi")
	private boolean isNoSwitch() {

		long ts = System.currentTimeMillis();
		UsageStatsManager usageStatsManager = (UsageStatsManager)getSystemService( Context.USAGE_STATS_SERVICE);
		List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0,ts);
		if (queryUsageStats == null || queryUsageStats.isEmpty()) {
			return false;
		}
		return true;
	}
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_MEDIA_PROJECTION) {
			if (resultCode == RESULT_OK && intent != null) {
				ConstantValue.mMediaProjectionManager = mMediaProjectionManager;
				ConstantValue.mp_result = resultCode;
				ConstantValue.mp_intent = intent;
			}
		}
	}
	private void bufferControlRule() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(ConstantValue.tmControlRuleInfos);
			byte[] TmControlRuleInfoByte = baos.toByteArray();
			String productBase64 = new String(
					android.util.Base64.encode(TmControlRuleInfoByte, android.util.Base64.DEFAULT));
			SharedPreferences.Editor editor = sharedPreferences
					.edit();// 获取编辑器
			editor.putString("controlrules", productBase64);
			editor.commit();// 提交修改

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BaseRunnable runnableControlRule = new BaseRunnable() {

		@Override
		public Object DoWork() throws NoNetWorkException, TKmException,
				Exception {

			context = MainActivity.this;
			tmclient = new TMServiceClient();
			ChildService.Client client = tmclient.open(MainActivity.this);

			ConstantValue.tmControlRuleInfos = client
					.getAllControlRuleInfo(Tools.setLoginSign(MainActivity.this));

			myHandler.sendEmptyMessage(1);
			return null;
		}

		@Override
		public void DoResult(Object object) {

		}

		@Override
		public void DoError(int error_code) {

		}
	};

	private Runnable runableStart = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			myHandler.sendEmptyMessage(3);
		}
	};

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				bufferControlRule();
				break;
			case 2:
				try {
					Intent intent = new Intent(
							Settings.ACTION_USAGE_ACCESS_SETTINGS);

					startActivity(intent);
					showPerDialog(6);
				} catch (Exception e) {
					// UsageStatsManager使用情况
					Tools.FileSave(MainActivity.this,ConstantValue.FILE_SDCARD_PATH, "kmpermisson.txt", "1");
				}
				break;
			case 3:
				img_mainfont.setImageResource(R.drawable.main_fonts3);
				img_btn_back.setVisibility(View.VISIBLE);
				img_btn_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent home = new Intent(Intent.ACTION_MAIN);
						home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						home.addCategory(Intent.CATEGORY_HOME);
						startActivity(home);
					}
				});
				break;

			default:
				break;
			}
		}
	};

	private void showPerDialog(int type){
		Intent showI = new Intent(MainActivity.this, ShowDialogActivity.class);
		showI.putExtra("type",type);
		startActivity(showI);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Tools.FileSave(MainActivity.this, ConstantValue.FILE_SDCARD_PATH,"kmisrun.txt", "1");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		try {
			loadingView.dismiss();
			this.unbindService(ikidmateConn);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * 进行点击两次后退退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				OperateActivity.getInstance().closeAllActivity();
				OperateActivity.getInstance().close_mian_process_Activity();
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public final static class ISyteVoConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ConstantValue.iSyteVo = ISyteVo.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			ConstantValue.iSyteVo = null;
		}
	}

	public static final AIDLCallback callback = new AIDLCallback.Stub() {
		@Override
		public void returnResult(ISyteVoInfo mateinfo) throws RemoteException {
			if(mateinfo!=null) {
				mateinfo.userid = ConstantValue.localId;
				mateinfo.password = ConstantValue.localPassword;
				mateinfo.appkey = ConstantValue.APPKEY;
			}
		}
	};

	public static boolean AddMessagePushListener() {
		YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
		if (mIMKit == null) {
			return true;
		}
		mIMKit.setEnableNotification(false);

		imCore = mIMKit.getIMCore();
		imCore.getConversationService().removePushListener(mIYWPushListenerImpl);
		// 添加消息监听
		imCore.getConversationService().addPushListener(mIYWPushListenerImpl);
		if(ConstantValue.iSyteVo==null){
			return false;
		}
		return true;
	}

	public static boolean AddMessagePushListener2() {
		YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
		if (mIMKit != null) {
			mIMKit.setEnableNotification(false);
		}
		imCore = mIMKit.getIMCore();
		if(isloadmessage){
			return true;
		}else{
			isloadmessage = true;
		}
		imCore.getConversationService().removePushListener(mIYWPushListenerImpl);
		imCore.getConversationService().addPushListener(mIYWPushListenerImpl);
		if(ConstantValue.iSyteVo==null){
			return false;
		}
		return true;
	}

	private void sendMessageToParent(String obj_str,String mTargetId,String mTargetApp){
		YWMessage msg = YWMessageChannel.createTextMessage(obj_str);
		// 创建消息发送对象
		IYWContact person = YWContactFactory.createAPPContact(mTargetId,mTargetApp);
		YWConversationCreater conversationCreater = imCore.getConversationService().getConversationCreater();
		YWConversation mConversation = conversationCreater.createConversationIfNotExist(person);
		long timeout = 10000;
		mConversation.getMessageSender().sendMessage(msg, timeout, new IWxCallback() {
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

	public static class IYWPushListenerImpl  implements IYWPushListener {
		@SuppressLint("NewApi")
		@Override
		public void onPushMessage(IYWContact contact, YWMessage message) {
			YWConversation con = imCore.getConversationService().getConversationByUserId(contact.getUserId());

			String messageobj = con.getLastestMessage().getContent();
			String type = "0";
			try {
				JSONObject jsonObj = JSON.parseObject(messageobj);
				Object data = jsonObj.get("customize");
				JSONObject jsonObj2 = JSON.parseObject(data.toString());
				type = jsonObj2.get("type").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(ConstantValue.iSyteVo!=null){
					ConstantValue.iSyteVo.registerClient(callback);
					ConstantValue.iSyteVo.setISyteVoInfo(Integer.parseInt(type));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
		@Override
		public void onPushMessage(YWTribe tribe, YWMessage message) {

		}
	}
	
}
