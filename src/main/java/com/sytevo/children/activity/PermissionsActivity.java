package com.sytevo.children.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.sytevo.children.R;
import com.sytevo.children.constant.ConstantValue;
import com.sytevo.children.util.Tools;

public class PermissionsActivity extends Activity {

	private ListView permisson_list;
	private PermissonsAdapter permissonsAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permissions);
		
		ImageButton id_btn_h_back = (ImageButton) findViewById(R.id.id_btn_h_back);
		id_btn_h_back.setVisibility(View.GONE);
		id_btn_h_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.savePermissonPreferences(PermissionsActivity.this,true);
				finish();
			}
		});
		
		permisson_list = (ListView)findViewById(R.id.permisson_list);
		permisson_list.setDividerHeight(0);
		permisson_list.setSelector(R.color.transparent);
		
		Button btn_complete = (Button) findViewById(R.id.btn_complete);
		btn_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.savePermissonPreferences(PermissionsActivity.this,true);
				finish();
			}
		});
		myHandler.sendEmptyMessage(1);
		
	}

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (ConstantValue.PermissonListData != null
						&& ConstantValue.PermissonListData.size() > 0) {
					if (permisson_list.getAdapter() == null) {
						permissonsAdapter = new PermissonsAdapter(
								PermissionsActivity.this, ConstantValue.PermissonListData);
						permisson_list.setAdapter(permissonsAdapter);
					} else {
						permissonsAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Tools.savePermissonPreferences(PermissionsActivity.this,true);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
