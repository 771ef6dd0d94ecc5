/*
 * Holds app-wide constants and mutable static state shared by the rest of the program: screen
 * metrics, file names under an external-storage folder, login credentials and flags, service data
 * lists, the last known position, and screen-capture parameters. The non-final fields are plain
 * statics with no locking. What one caller reads is whatever another caller last assigned, and
 * nothing here resets them.
 */
package com.sytevo.children.constant;

import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;

import com.sytevo.children.aidl.ISyteVo;
import com.sytevo.children.util.KMAppData;
import com.sytevo.children.util.KMLatLng;
import com.sytevo.children.util.PermissonBean;
import com.sytevo.kmservice.TKmAppInfo;
import com.sytevo.kmservice.TKmControlRuleInfo;
import com.sytevo.kmservice.TKmUser;

import java.io.File;
import java.util.List;

/**
 * 常量类
 */
public class ConstantValue {
	/*--------获取屏幕的基本参数--------*/
	public static int screenWidth;
	public static int screenHeight;
	public static float screenDensity;
	public static int statusBarHeight;
	public static int SOURCE = 2;
	/*-----file-----*/
	public final static File FILE_SDCARD = Environment.getExternalStorageDirectory();
	/**
	 * Resolved once at class load from the external storage root, and ends with a slash so a file
	 * name constant can be appended directly.
	 */
	public final static String FILE_SDCARD_PATH = FILE_SDCARD.getPath() + "/kidmatechildren/";
	public final static String FILE_LOGTEXT_NAME = "kidmatelog.txt";
	public final static String FILE_ISLOGIN = "tmlogin.txt";
	public final static String FILE_ISPERMISSON = "kmpermisson.txt";
	public final static String FILE_TMSERVICE_NAME = "tmservice.txt";
	public final static String FILE_ISRUN_NAME = "kmisrun.txt";
	/*-----Rule----*/
	public final static String RULE_TYPE = "rtype";
	public static int Rule_Type = 0;
	public final static String FILENAME = "kmchildren";
	public final static String USER_ID = "userId";
	public final static String PASSWORD = "password";
	/*-----KM Service Data----*/
	public static String APPKEY = "YOUR_APP_KEY";
	public static String localId = "";
	public static String localPassword = "";
	/**
	 * Login state is kept as a string, starting at "0", rather than as a boolean.
	 */
	public static String isLogin = "0";
	public static String kmAddress = "";
	public static boolean isLoading = false;
	public static boolean isLoadRule = false;
	public static boolean isExecuteRule = false;
	public static boolean isGetPermission = true;
	public static int errorCount = 0;
	public static boolean isRunning = true;
	public static ISyteVo iSyteVo;
	public static TKmUser tmuser;
	public static List<TKmAppInfo> tmAppInfos;
	public static List<TKmControlRuleInfo> tmControlRuleInfos;
	public static List<KMAppData> todayUseApps;
    public static List<PermissonBean> PermissonListData;

	/*---Latitude && Longitude---*/
	public static KMLatLng kmLatLng;
	public static double Longitude;
	public static double Latitude;
	public static long PositionID;
	public static long WifiID;

	/*---启动录屏的相关参数*/
	public static MediaProjectionManager mMediaProjectionManager;
    public static Intent mp_intent;
    public static int mp_result;
}
