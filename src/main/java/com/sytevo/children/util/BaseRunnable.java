/*
 * Runs the subclass's DoWork when run is called and posts the outcome to mHandler as a Message
 * code. The handler calls DoResult or DoError on its own thread, then sends 1 to hide the loading
 * dialog that code 0 shows. The Handler is built without a Looper, so the thread that constructs
 * the runnable must have one. A TKmException (code 16) also updates the shared ConstantValue
 * running state and a marker file, and may wipe app data.
 */
package com.sytevo.children.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.sytevo.children.R;
import com.sytevo.children.activity.CaptureActivity;
import com.sytevo.children.activity.LoginActivity;
import com.sytevo.children.constant.ConstantValue;
import com.sytevo.children.dialog.MyProgressDialog;
import com.sytevo.kmservice.TKmException;
import com.sytevo.kmservice.TMServiceClient;

public abstract class BaseRunnable implements Runnable {
	public Context context;
	public Activity activity;
	public TMServiceClient tmclient;
	public int error;
	public MyProgressDialog mProgressDialogLoading;
	/**
	 * Default text for the loading dialog; change it before sending 0 to show something else.
	 */
	public String text = "加载中，请稍后...";
	public int type;

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mProgressDialogLoading != null) {
					if (mProgressDialogLoading.isShowing()) {
						mProgressDialogLoading.dismiss();
					}
					mProgressDialogLoading = null;
				}
				mProgressDialogLoading = new MyProgressDialog(context,
						R.style.myDialogTheme2);
				mProgressDialogLoading.setIndeterminate(true);
				mProgressDialogLoading.setCancelable(false);
				mProgressDialogLoading.show();
				mProgressDialogLoading.setLoadingText(text);
				// Any key press dismisses the dialog even though it is not cancelable, and
				// returning false lets the key event carry on to other handlers.
				mProgressDialogLoading
						.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								dialog.dismiss();
								return false;
							}
						});
				break;
			case 1:
				if (mProgressDialogLoading != null
						&& mProgressDialogLoading.isShowing()) {
					mProgressDialogLoading.dismiss();
				}
				break;
			case 2:
				Object obj = msg.obj;
				DoResult(obj);
				mHandler.sendEmptyMessage(1);
				break;
			case 3:
				DoError(3);
				
				mHandler.sendEmptyMessage(1);
				break;
			case 15:
				DoError(1);
				mHandler.sendEmptyMessage(1);
				break;
			case 16:

				TKmException exception = (TKmException) msg.obj;
				mHandler.sendEmptyMessage(1);

				DoError(2);
				DoException();

				// A whatOp value of 1 counts an error and, only while isRunning is true, flips it
				// to false, wipes data and writes 0 to kmisrun.txt; any other value marks running,
				// resets the count and writes 1.
				if (exception.whatOp.getValue() == 1) {

					ConstantValue.errorCount++;

					if (ConstantValue.isRunning) {
						System.out.println("BaseRunnable isRunning");
						ConstantValue.isRunning = false;
						clearAllData();
						ToastUtil.show(context, exception.why);
						Tools.FileSave(context, ConstantValue.FILE_SDCARD_PATH,
								"kmisrun.txt", "0");
					}
				} else {
						
					ConstantValue.isRunning = true;
					ConstantValue.errorCount = 0;
					ToastUtil.show(context, exception.why);
					Tools.FileSave(context, ConstantValue.FILE_SDCARD_PATH,
							"kmisrun.txt", "1");
				}
				if (ConstantValue.tmAppInfos != null) {
					ConstantValue.tmAppInfos.clear();
				}

				break;

			case 17:
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				if (type == 1) {
					activity.finish();
				}
				break;
			default:
				break;
			}

		}

	};

	public void DoException() {
	}

	/**
	 * Closes the three OperateActivity lists, hands five app file paths to DataCleanManager, then
	 * opens CaptureActivity; the paths join FILE_SDCARD_PATH with no separator, so it must end
	 * with one.
	 */
	public void clearAllData() {
		System.out.println("buffer clear all data");
		OperateActivity.getInstance().closeALLMpActivity();
		OperateActivity.getInstance().closeAllActivity();
        OperateActivity.getInstance().close_mian_process_Activity();

		String[] clearpath = new String[5];
		clearpath[0] = ConstantValue.FILE_SDCARD_PATH
				+ "tmservice.txt";
		clearpath[1] = ConstantValue.FILE_SDCARD_PATH
				+ "kidmatelog.txt";
		clearpath[2]=ConstantValue.FILE_SDCARD_PATH+"kmpermisson.txt";
		clearpath[3]=ConstantValue.FILE_SDCARD_PATH+"tmlogin.txt";
		clearpath[4] = ConstantValue.FILE_SDCARD_PATH
				+ "kmisrun.txt";
		
		DataCleanManager.cleanApplicationData(context, clearpath);

		 Intent intent = new Intent(context, CaptureActivity.class);
		 // NEW_TASK is needed because the context need not be an Activity, and the tracked
		 // activities were just finished.
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 context.startActivity(intent);
	}

	@Override
	public void run() {
		// Catches run from specific to general, since catching Exception first would swallow the
		// others: no network becomes 15, TKmException 16 and anything else 3, which the handler
		// maps to DoError 1, 2 and 3.
		try {
			Object obj = DoWork();
			Message msg2 = new Message();
			msg2.obj = obj;
			msg2.what = 2;
			mHandler.sendMessage(msg2);

		} catch (NoNetWorkException e) {

			mHandler.sendEmptyMessage(15);

		} catch (TKmException ex) {
			Message msg2 = new Message();
			msg2.obj = ex;
			msg2.what = 16;
			mHandler.sendMessage(msg2);

		} catch (Exception e) {

			mHandler.sendEmptyMessage(3);
		}

		// Runs after every outcome, so tmclient must be assigned before run is called.
		tmclient.close();

	}

	// 处理运行结果的方法
	public abstract void DoResult(Object obj);
    // 执行长时间运行的方法
	public abstract Object DoWork() throws NoNetWorkException, TKmException,
			Exception;
    // 对能够知道的一些错误类型进行操作的方法
	public abstract void DoError(int type);

}
