/*
 * Shows a list of PInfo entries, one row per app, with its label, package name and icon. The list
 * is held by reference, so a caller changes its contents and then calls notifyDataSetChanged to
 * refresh. Row views are inflated once and reused through a holder stored as the view's tag.
 */
package com.sytevo.children.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytevo.children.R;
import com.sytevo.children.util.PInfo;

import java.util.List;

public class InstallAppAdapter extends BaseAdapter{
	private Context context;
	private List<PInfo> listData;
	private MessageGridHolder holder;
	
	public InstallAppAdapter(Context context, List<PInfo> listData) {
		super();
		this.context = context;
		this.listData=listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids move with the items if the list order
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call but kept only when a row is inflated; for a recycled
		// view it is replaced by the one in the tag.
		holder = new MessageGridHolder();
		final PInfo pinfo=listData.get(position);
		if(convertView==null){
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.app_list_item, null);
			holder.app_name = (TextView)convertView.findViewById(R.id.app_name);
			holder.app_package = (TextView)convertView.findViewById(R.id.app_package);
			holder.app_headurl = (ImageView)convertView.findViewById(R.id.app_headurl);
			convertView.setTag(holder);
		}else{
			holder = (MessageGridHolder)convertView.getTag();
		}
		
		
		String appname=pinfo.getAppname();
		// A null field leaves its view untouched, so a recycled row keeps the value it showed for
		// its previous item.
		if (appname!=null) {
			holder.app_name.setText(appname);
		}
		String apppackage=pinfo.getPackagename();
		if (apppackage!=null) {
			holder.app_package.setText(apppackage);
		}
		Drawable appicon=pinfo.getAppicon();
		if (appicon!=null) {
			holder.app_headurl.setImageDrawable(appicon);
		}
		return convertView;
	}
	
	private class MessageGridHolder {
		TextView app_name;
		TextView app_package;
		ImageView app_headurl;
	}

}
