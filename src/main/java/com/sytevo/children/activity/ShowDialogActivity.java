/*
 * Shows one guide dialog picked by the integer "type" extra of the starting intent. The activity
 * closes once the dialog's OK button is pressed.
 */
package com.sytevo.children.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sytevo.children.R;
import com.sytevo.children.dialog.MyAlertDialog;

public class ShowDialogActivity extends Activity {

	private MyAlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showdialog);
		// A missing extra reads as 0, which, like 2 or any other unlisted value, falls to default:
		// no dialog is shown and the activity stays open.
		int type = getIntent().getIntExtra("type", 0);
		switch (type) {
		case 1:
			showDialog("开启苗苗自启动", "苗苗儿童端能在您开机时自动启动", -1);
			break;
		case 3:
			showDialog("开启苗苗应用查看权限", "开启此权限，家长端才能看到儿童端的应用使用情况", -1);
			break;
		case 4:// 魅族
			showDialog("省电模式-待机耗电管理添加信任", "", R.drawable.meizu_powersaving);
			break;
		case 5:// 小米
			showDialog("关闭神隐模式", "关闭后苗苗儿童端在待机状态下不会断开网络", -1);
			break;
		case 6:
			showDialog("开启苗苗应用查看权限", "开启此权限，家长端才能看到儿童端的应用使用情况", -1);
			break;
		case 7:// 三星手机
			showDialog("开启苗苗自启动", "", R.drawable.samsung_permission);
			break;
		case 8:// 三星--关闭省电模式
			showDialog("关闭省电模式", "", R.drawable.samsung_powersaving);
			break;
		case 9:// vivo 开启自启动
			showDialog("开启苗苗自启动", "", R.drawable.guide_vivo_2);
			break;
		case 10:// vivo 省电模式 添加信任
			showDialog("省电模式添加信任", "", R.drawable.guide_vivo_1);
			break;
		case 11:// vivo 权限管理 添加信任
			showDialog("权限管理添加信任", "", R.drawable.guide_vivo_3);
			break;
		default:

			break;
		}
	}

	/**
	 * A resid of -1 selects a text dialog; any other value hides the text area and shows that
	 * drawable instead, so content is ignored.
	 */
	private void showDialog(String title, String content, int resid) {
		alertDialog = new MyAlertDialog(this, R.style.myDialogTheme2) {
			@Override
			public void doOk() {
				super.doOk();
				// Finishing here ties the host activity's lifetime to the dialog, because the
				// cancel button is hidden and OK is the only exit the code sets up.
				ShowDialogActivity.this.finish();
			}
		};
		alertDialog.show();
		alertDialog.setTitle(title);
		alertDialog.hideCancelBtn();
		if (resid == -1) {
			alertDialog.setContent(content);
		} else {
			alertDialog.hideContent();
			alertDialog.setImage(resid);
		}
	}
}
