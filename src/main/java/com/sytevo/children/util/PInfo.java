package com.sytevo.children.util;

import android.graphics.drawable.Drawable;

/**
 * One installed app as IntallAPPActivity lists it.
 */
public class PInfo {
	private String appname;
	private String packagename;
	private String versionname;
	private int versioncode;
	private Drawable appicon;

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	public Drawable getAppicon() {
		return appicon;
	}

	public void setAppicon(Drawable appicon) {
		this.appicon = appicon;
	}
}
