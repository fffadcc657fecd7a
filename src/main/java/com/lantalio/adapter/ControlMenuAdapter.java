/*
 * Adapter for one page of the switch page. Each row shows an icon chosen from the line name, the
 * name, and 开 or 关 in the on or off colour. The public datas list is read on every getView, so
 * whoever fills it decides what the page shows.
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
import com.lantalio.model.ChannelData;
import com.lantalio.toole.Tooles;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面开关页适配器
 */
public class ControlMenuAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	public List<ChannelData> datas = new ArrayList<ChannelData>();   //当前页的开关

	public ControlMenuAdapter(Context context){
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Views are inflated and looked up only for new rows; recycled rows take their holder from
		// the tag, so every field below must be set again.
		if (convertView == null) {
			holder=new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.control_cell,null);
			holder.iconView = convertView.findViewById(R.id.control_icon);
			holder.nameView = convertView.findViewById(R.id.control_name);
			holder.stateView = convertView.findViewById(R.id.control_state);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}

		ChannelData data = datas.get(position);
		holder.iconView.setImageResource(Tooles.getChannelIcon(data.getName()));   //开关图标
		holder.nameView.setText(data.getName());   //开关名称
		// Both branches set both the text and the colour, because a recycled row would otherwise
		// keep the state of the row it showed before.
		if(data.isOc()){   //开关是开
			holder.stateView.setText("开");
			holder.stateView.setTextColor(context.getResources().getColor(R.color.switch_on));
		}else{   //开关是关
			holder.stateView.setText("关");
			holder.stateView.setTextColor(context.getResources().getColor(R.color.switch_off));
		}

		return convertView;
	}

	//用来控制每一项Item中的View
	class ViewHolder{
		private ImageView iconView;   //开关图标
		private TextView nameView;    //开关名称
		private TextView stateView;   //开关状态
	}
}
