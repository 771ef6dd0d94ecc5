package com.sytevo.children.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.sytevo.children.constant.ConstantValue;

public class DensityUtil {

	/** Fills ConstantValue's screen width, height, density and status bar height. */
	public static void getScreenParm(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		ConstantValue.screenWidth = dm.widthPixels;
		ConstantValue.screenHeight = dm.heightPixels;
		ConstantValue.screenDensity = dm.density;
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		ConstantValue.statusBarHeight = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
