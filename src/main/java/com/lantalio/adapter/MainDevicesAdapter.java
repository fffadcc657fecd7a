/*
 * Lists the user's bound devices from StaticDatas.userDevices with each name and login id. The
 * device whose login id matches StaticDatas.deviceData, compared case-insensitively, gets a check
 * icon. Its id is followed by a connection status, taken from the online flag or from keywords in
 * the failure message.
 */
package com.lantalio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.activity.R;
import com.lantalio.common.StaticDatas;
import com.lantalio.model.DeviceData;

/**
 * 绑定设备列表适配器
 *
 */
public class MainDevicesAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;

	public MainDevicesAdapter(Context context){
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Read live from the shared list on every call, so that list must be non-null whenever the
		// adapter is attached.
		return StaticDatas.userDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return StaticDatas.userDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder=new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.maindevices_cell,null);
			holder.checkView = convertView.findViewById(R.id.elebox_check);
			holder.nameView = convertView.findViewById(R.id.elebox_name);
			holder.textView = convertView.findViewById(R.id.elebox_text);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}

		DeviceData deviceData = StaticDatas.userDevices.get(position);  //获取当前设备对象

		if(deviceData != null){
			String deviceId = deviceData.getLoginId();  //获取当前设备登录id

			boolean isCheck = false;   //当前设备是否已选中
			// Both ids are upper-cased before comparing, so "ab12" matches "AB12"; a null or empty
			// id never matches.
			if(StaticDatas.deviceData != null &&
					StaticDatas.deviceData.getLoginId() != null && deviceId != null && deviceId.length() > 0 &&
					deviceId.toUpperCase().equals(StaticDatas.deviceData.getLoginId().toUpperCase())){  //当前设备已经选中
				isCheck = true;
			}

			if(isCheck){  //当前选中的设备，显示其连接状态
				holder.checkView.setVisibility(View.VISIBLE);    //显示图标

				String online = "";
				if(StaticDatas.deviceData != null && !StaticDatas.deviceData.isOnline()){  //未连接到该设备
					String failMessage = StaticDatas.deviceData.getFailMessage();
					if(failMessage != null && failMessage.length() > 0){  //获取未连接到设备的原因
						// Keywords are tested in this order and the first hit wins; a message with
						// none of them gets the generic failure text. An offline device with an
						// empty or null message gets no suffix.
						if(failMessage.indexOf("密码错误") != -1){   //密码错误
							online = "(连接失败，密码有误)";
						}else if(failMessage.indexOf("网络") != -1){  //连接不上指定的网络
							online = "(连接失败，无网络)";
						}else if(failMessage.indexOf("未注册") != -1){  //设备未注册
							online = "(连接失败，设备未注册)";
						}else if(failMessage.indexOf("不在线") != -1){  //设备不在线
							online = "(不在线)";
						}else if(failMessage.indexOf("局域网在线") != -1){  //局域网在线
							online = "(局域网在线)";
						}else{  //连接失败
							online = "(连接失败)";
						}
					}
				}else if(StaticDatas.deviceData != null && StaticDatas.deviceData.isOnline()){  //已连接到该设备
					online = "(在线)";
				}
				// The suffix is appended directly to the id, so only the selected device shows a
				// status.
				deviceId = deviceId + online;
			}else{
				// Hidden explicitly because a recycled row may still show the icon.
				holder.checkView.setVisibility(View.GONE);    //隐藏图标
			}

			holder.nameView.setText(deviceData.getName());   //设备名称
			holder.textView.setText(deviceId);  //绑定的设备ID
		}

		return convertView;
	}

	//用来控制每一项Item中的View
	class ViewHolder{
		private TextView nameView;   //设备名称
		private TextView textView;  //设备id
		private ImageView checkView;  //是否连接上设备标识
	}
}
