package com.sytevo.children.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytevo.children.R;
import com.sytevo.children.util.PermissonBean;
import com.sytevo.children.util.SystemUtils;

import java.util.List;

public class PermissonsAdapter extends BaseAdapter {
	private Context context;
	private List<PermissonBean> listData;
	private PermissonGridHolder holder;

	public PermissonsAdapter(Context context,List<PermissonBean> ListData) {
		this.context = context;
		this.listData = ListData;
	}

	@Override
	public int getCount() {
		return this.listData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = new PermissonGridHolder();
		final PermissonBean permissonBean = this.listData.get(position);
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.permisson_list_item, null);
			holder.permisson_num = (TextView) convertView.findViewById(R.id.permisson_num);
			holder.permissson_name = (TextView) convertView.findViewById(R.id.permissson_name);
			holder.permisson_desc = (TextView) convertView.findViewById(R.id.permisson_desc);
			holder.permisson_layout = (LinearLayout)convertView.findViewById(R.id.permisson_layout);
			
			convertView.setTag(holder);
		} else {
			holder = (PermissonGridHolder) convertView.getTag();
		}

		holder.permisson_num.setText((position+1)+"");
		holder.permissson_name.setText(permissonBean.per_name);
		holder.permisson_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				excutePermisson(permissonBean);
			}
		});
		
		return convertView;
	}
	
	private void excutePermisson(PermissonBean pb){
		switch(pb.type){
		 case 1:
			 if(pb.mode==1){
				 SystemUtils.getInstance().MZGotoAutoStart(context);
				 showDialog(1);
			 }else if(pb.mode==2){
				 SystemUtils.getInstance().XMGotoAutoStart(context);
				 showDialog(1);
			 }else if(pb.mode==3){//Set up the startup management in the phone's Manage for the App.
				 SystemUtils.getInstance().HuaweiStartProtectApp(context);
			 }else if(pb.mode==4){
				 SystemUtils.getInstance().LeStartPermissionAutoBootActivity(context);
				 showDialog(1);
			 }else if(pb.mode==5){
				 SystemUtils.getInstance().SamsungStartSystemSetting(context);
				 showDialog(7);
			 }else if(pb.mode==6){
				 SystemUtils.getInstance().VIVOStartLanuchboot(context);
				 showDialog(9);
			 }
			 break;
		 case 2:
			 if(pb.mode==1){
				 SystemUtils.getInstance().MZGotoSafeCenter(context);
				 showDialog(4);
			 }else if(pb.mode==2){
				 SystemUtils.getInstance().XMGotoGodMode(context);
				 showDialog(5);
			 }else if(pb.mode==3 || pb.mode==4){
				 // nothing to open for these modes
            }else if(pb.mode==5){
            	SystemUtils.getInstance().SamsungStartSystemSetting(context);
            	showDialog(8);
            }else if(pb.mode==6){
            	SystemUtils.getInstance().VIVOStartLanuchboot(context);
            	showDialog(10);
			}
			break;
			case 3://app usage
				SystemUtils.getInstance().OpenAppCheckPermisson(context);
				showDialog(6);
				break;
			case 4:
				if(pb.mode==6){
					SystemUtils.getInstance().VIVOStartLanuchboot(context);
					showDialog(11);
				}
				break;
		}
	}

	private void showDialog(int type){
		Intent showI = new Intent(context, ShowDialogActivity.class);
		showI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		showI.putExtra("type",type);
		context.startActivity(showI);
	}
	
	private class PermissonGridHolder {
		TextView permisson_num;
		TextView permissson_name;
		TextView permisson_desc;
		LinearLayout permisson_layout;
	}
}
