package com.sytevo.children.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sytevo.children.R;
import com.sytevo.children.dialog.MyAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Checks the version document at R.string.update_url, {"versionCode":2,"versionName":"1.1",
 * "url":"http://…/app.apk"}, and offers the download when it names a newer versionCode.
 */
public class UpdateManager {
	private final Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/** Reads the document off the UI thread; any read or parse failure shows nothing. */
	public void checkUpdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(context.getString(R.string.update_url)).openStream()) {
					JSONObject doc = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					int current = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).versionCode;
					if (doc.getIntValue("versionCode") > current) {
						final String name = doc.getString("versionName");
						final String url = doc.getString("url");
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								showUpdateDialog(name, url);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void showUpdateDialog(String name, final String url) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		MyAlertDialog dialog = new MyAlertDialog(context, R.style.myDialogTheme2) {
			@Override
			public void doOk() {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		};
		dialog.show();
		dialog.setTitle("发现新版本 " + name);
		dialog.setContent("是否下载新版本？");
	}
}
