/*
 * Lists the names of the shared real-time entries in one column and highlights the row at the
 * activity's limitPosition with a white background and orange text. getCount reloads the datas
 * field from StaticDatas.realTimeData, and getView binds from that cached list.
 */
package com.lantalio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantalio.activity.R;
import com.lantalio.activity.SwitchLimitActivity;
import com.lantalio.common.StaticDatas;
import com.lantalio.model.ChannelData;

import java.util.List;

/** 
 * 某个房间下所有开关
 *  
 */  
public class LimitLeftAdapter extends BaseAdapter {  
    private LayoutInflater layoutInflater;  
    private SwitchLimitActivity context;  
    /**
     * Assigned only in getCount.
     */
    private List<ChannelData> datas;  
	
	public LimitLeftAdapter(SwitchLimitActivity context){  
		   this.context = context;  
		   layoutInflater = LayoutInflater.from(context);  
	}  

	@Override  
	public int getCount() {  
		if(StaticDatas.realTimeData != null){
			datas = StaticDatas.realTimeData.getDatas();
			return datas.size();
		}
		return 0;
	}  

	@Override  
	public Object getItem(int position) {  
	    // Throws if getCount has not yet loaded datas or the position is out of range.
	    return datas.get(position);  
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
		       
		       convertView = layoutInflater.inflate(R.layout.limitleft_cell,null);  
		       holder.leftName = convertView.findViewById(R.id.leftName);
		       convertView.setTag(holder);      //绑定ViewHolder对象
		 }else{
		       holder=(ViewHolder)convertView.getTag();      //取出ViewHolder对象
		 }
		 
		 // Any exception while binding is printed, and the view is returned as it was.
		 try {
			 if(datas != null && datas.size() > 0){
				 ChannelData data = datas.get(position);
				 holder.leftName.setText(data.getName());
				 
				 // Both branches set colors because recycled rows may carry the other style. The
				 // highlight moves only when the list is redrawn after limitPosition changes.
				 if(position == context.limitPosition){  //如果是当前选中的项
					holder.leftName.setBackgroundColor(0xffffffff);     //背景色
					holder.leftName.setTextColor(0xffff7454);     //字体颜色
				 }else{   //其它情况
					holder.leftName.setBackgroundColor(0xfff0f0f0);     //背景色
					holder.leftName.setTextColor(0xff7e7e7e);    //字体颜色
				 }
			 }
		 }catch (Exception e) {
			e.printStackTrace();
		 }
		 
		 return convertView;  
	} 

	//用来控制每一项Item中的View  
	class ViewHolder{   
		private TextView leftName;   
	}
}
