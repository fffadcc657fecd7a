/*
 * Shows a name/value table for the entry at the activity's limitPosition in its datas list.
 * getCount picks a seven-row label set by that entry's type and stores it in parames. getView
 * fills each row's value by position, and some rows mean different things depending on the type.
 * Both read the activity's fields directly, so limitPosition must be a valid index into datas, and
 * getCount must run before getItem or getView.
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

/** 
 * 当前点击开关信息适配器
 *  
 */  
public class LimitRightAdapter extends BaseAdapter {  
    private LayoutInflater layoutInflater;  
    private SwitchLimitActivity context;  
    /**
     * Label resource ids chosen by the last getCount; empty until then.
     */
    private int[] parames = new int[0];
	
	public LimitRightAdapter(SwitchLimitActivity context){  
		   this.context = context;  
		   layoutInflater = LayoutInflater.from(context);  
	}  

	@Override  
	public int getCount() {  
		// The type of the selected entry picks the label set for the table. Types "120" and
		// "180" get labels 1-7; all others get 1, 2, 3, 7, 8, 9, 10. Both sets have 7 rows.
		if(context.datas != null && context.datas.size() > 0){
			// An out-of-range limitPosition throws here, outside any try block.
			String type = context.datas.get(context.limitPosition).getType();
			if(type != null && (type.equals("120") || type.equals("180"))){
				parames = new int[]{R.string.limit_parame1,R.string.limit_parame2,R.string.limit_parame3,R.string.limit_parame4,
						R.string.limit_parame5,R.string.limit_parame6,R.string.limit_parame7};
			}else{
				parames = new int[]{R.string.limit_parame1,R.string.limit_parame2,R.string.limit_parame3,R.string.limit_parame7,
						R.string.limit_parame8,R.string.limit_parame9,R.string.limit_parame10};
			}
			return parames.length;
		}
		return 0;
	}  

	@Override  
	public Object getItem(int position) {  
	    return parames[position];  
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
		       
		       convertView = layoutInflater.inflate(R.layout.limitright_cell,null);  
		       holder.pName = convertView.findViewById(R.id.pName);
		       holder.pValue = convertView.findViewById(R.id.pValue);
		       convertView.setTag(holder);      //绑定ViewHolder对象
		 }else{
		       holder=(ViewHolder)convertView.getTag();      //取出ViewHolder对象
		 }
		 
		 try {
		   if(context.datas != null && context.datas.size() > 0){
			 // Labels and values both come from the entry at limitPosition.
			 ChannelData data = context.datas.get(context.limitPosition);
			 // getView indexes the labels chosen by getCount, so both must see the same entry.
			 holder.pName.setText(parames[position]);
			 // The value is cleared first so a row whose lookup sets nothing shows blank instead
			 // of a recycled row's old value.
			 holder.pValue.setText("");
			 
			 String devType = data.getType();  //设备类型
			 
			 switch (position) {
			   case 0:  //设备名称
				 holder.pValue.setText(data.getName());
				 break;
			   case 1:
				 // Raw getter value followed by its unit in parentheses.
				 holder.pValue.setText(data.getMxgg()+"(W)");
				 break;
			   case 2:
				 holder.pValue.setText(data.getMxgl()+"(A)");
				 break;
			   case 3:
				 if(devType != null && (devType.equals("120") || devType.equals("180"))){
					// Shown as a range: the first value, a dash, the second value, then the unit.
					holder.pValue.setText(data.getMxqy()+"-"+data.getMxgy()+"(V)");
				 }else{
					// The id "-1" shows a fixed text instead of an upstream lookup.
					if(data.getTotalChannelId().equals("-1")){
						holder.pValue.setText("进线直连");
					}else{
						// The upstream name is looked up in StaticDatas.channelDatas. If it is not
						// found or is empty, pValue stays empty.
						if(StaticDatas.channelDatas != null && StaticDatas.channelDatas.size() > 0 && data.getTotalChannelId().length() > 0){
							ChannelData totalChannel = StaticDatas.channelDatas.get(data.getTotalChannelId());
							if(totalChannel != null && totalChannel.getName() != null && totalChannel.getName().length() > 0){
								holder.pValue.setText(totalChannel.getName());
							}
						}
					}
				 }
				 break;
			   case 4:
				 if(devType != null && (devType.equals("120") || devType.equals("180"))){
					holder.pValue.setText(data.getMxld()+"(mA)");
				 }else{
					// For other types, 1 shows the yes text and any other value the no text; rows
					// 5 and 6 follow the same rule for control and autoClose.
					if(data.getVisibility() == 1){
						holder.pValue.setText("是");
					}else{
						holder.pValue.setText("否");
					}
				 }
				 break;
			   case 5:
				 if(devType != null && (devType.equals("120") || devType.equals("180"))){
					holder.pValue.setText(data.getMxgw()+"(℃)");
				 }else{
					if(data.getControl() == 1){
						holder.pValue.setText("是");
					}else{
						holder.pValue.setText("否");
					}
				 }
				 break;
			   case 6:
				 if(devType != null && (devType.equals("120") || devType.equals("180"))){
					// For types 120 and 180, the upstream-name lookup happens in this row rather
					// than in row 3, with the same empty-value fallback.
					if(StaticDatas.channelDatas != null && StaticDatas.channelDatas.size() > 0 && data.getTotalChannelId().length() > 0){
						ChannelData totalChannel = StaticDatas.channelDatas.get(data.getTotalChannelId());
						if(totalChannel != null && totalChannel.getName() != null && totalChannel.getName().length() > 0){
							holder.pValue.setText(totalChannel.getName());
						}
					}
				 }else{
					if(data.getAutoClose() == 1){
						holder.pValue.setText("是");
					}else{
						holder.pValue.setText("否");
					}
				 }
				 break;
			   case 7:
				 if(data.getVisibility() == 1){
					holder.pValue.setText("是");
				 }else{
					holder.pValue.setText("否");
				 }
				 break;
			   case 8:
				 if(data.getControl() == 1){
					holder.pValue.setText("是");
				 }else{
					holder.pValue.setText("否");
				 }
				 break;
			}
		  }
		}catch (Exception e) {
			// A failed bind is printed, and the row keeps whatever was already set.
			e.printStackTrace();
		}
		 return convertView;  
	} 

	//用来控制每一项Item中的View  
	class ViewHolder{   
		private TextView pName;  //参数名称
		private TextView pValue;  //参数值
	}
}
