/*
 * Lists the apps on the device that are not flagged as system apps. onCreate loads the layout and
 * calls getInstallApp, which scans the package manager, builds a PInfo for each matching app and
 * posts message 1. The handler then attaches an adapter on first use or refreshes the existing
 * one.
 */
package com.sytevo.children.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.sytevo.children.R;
import com.sytevo.children.util.PInfo;

import java.util.ArrayList;
import java.util.List;

public class IntallAPPActivity extends Activity{
	
	private ListView listView;
	private List<PInfo> listData;
	private InstallAppAdapter installAppAdapter;
	Handler myHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// No adapter yet means this is the first load, so one is created over listData;
				// later messages only notify it.
				if(listView.getAdapter()==null){
					installAppAdapter = new InstallAppAdapter(IntallAPPActivity.this, listData);
					listView.setAdapter(installAppAdapter);
				}else{
					installAppAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_installapp);
		listView = (ListView)findViewById(R.id.app_list);
		listView.setDividerHeight(0);
		listView.setSelector(R.color.transparent);
		getInstallApp();
		
	}
	
	public void getInstallApp() {
		// Flags of 0 ask for basic package info; this scan and the label and icon loads run on the
		// calling thread, here the main thread from onCreate.
		List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
		listData=new ArrayList<PInfo>();
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo packageInfo = packageInfos.get(i);
			// Only non-system apps
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				PInfo pinfo=new PInfo();
				pinfo.setAppname(packageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
				pinfo.setPackagename(packageInfo.packageName);
				pinfo.setVersionname(packageInfo.versionName);
				pinfo.setVersioncode(packageInfo.versionCode);
				pinfo.setAppicon(packageInfo.applicationInfo.loadIcon(getPackageManager()));
				listData.add(pinfo);
			}
		}
		// Posting defers attaching the adapter until the handler runs on the main looper after
		// this method returns.
		myHandler.sendEmptyMessage(1);
	}

}
