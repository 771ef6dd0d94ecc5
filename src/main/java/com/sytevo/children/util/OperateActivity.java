/*
 * Keeps three static lists of activities. Each list is filled by its add method and emptied by its
 * close method, which finishes every activity in that list and then clears it. Because the lists
 * are static, the lazily created singleton only groups the calls.
 */
package com.sytevo.children.util;

import android.app.Activity;

import java.util.ArrayList;

/**
 * @Description:Activity管理类
 */
public class OperateActivity {
	public static ArrayList<Activity> list_main = new ArrayList<Activity>();
	public static ArrayList<Activity> list_mp = new ArrayList<Activity>();
	public static ArrayList<Activity> list_main_process = new ArrayList<Activity>();
	public static OperateActivity instance;

	public static OperateActivity getInstance() {
		if (null == instance) {
			instance = new OperateActivity();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		list_main.add(activity);
	}

	public void clearActivity() {
		list_main.clear();
	}

	/**
	 * If any finish throws, the loop stops, the exception is swallowed and the list keeps all its
	 * entries; the other two close methods behave the same.
	 */
	public void closeAllActivity() {
		try {
			for (Activity activity : list_main) {

				activity.finish();
			}
			clearActivity();
		} catch (Exception e) {

		}

	}

	public void addMpActivity(Activity activity) {
		list_mp.add(activity);
	}

	public void clearMpActivity() {
		list_mp.clear();
	}

	public void closeALLMpActivity() {

		try {
			for (Activity activity : list_mp) {

				activity.finish();
			}
			clearMpActivity();
		} catch (Exception e) {

		}

	}

	public void add_mian_process_Activity(Activity activity) {
		list_main_process.add(activity);
	}

	public void clear_mian_process_Activity() {
		list_main_process.clear();
	}

	public void close_mian_process_Activity() {
		try {
			for (Activity activity : list_main_process) {

				activity.finish();
			}
			clear_mian_process_Activity();
		} catch (Exception e) {

		}
	}

}
