/*
 * Shows the channel entries from the shared real-time data as a three-column grid of tiles.
 * getCount reloads the datas field from StaticDatas.realTimeData, so getItem and getView read the
 * list fetched by the latest count. When a tile is first inflated, getView sizes it from the
 * screen width. On every bind it colors the tile by on/off and deadline state and marks it
 * selected when its info id matches the activity's channelData. It shows the top spacer only on
 * the first row and the bottom spacer only on the last row.
 */
package com.lantalio.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.activity.BaseActivity;
import com.lantalio.activity.R;
import com.lantalio.common.StaticDatas;
import com.lantalio.model.ChannelData;
import com.lantalio.toole.Tooles;

import java.util.List;

/** 
 * 每个item展示信息的适配器
 *  
 */  
public class LimitAdapter extends BaseAdapter {  
    /**
     * Inflates the limit_cell tiles.
     */
    private LayoutInflater layoutInflater;  
    /**
     * The context cast to BaseActivity, used for window metrics, resources and the current
     * channelData.
     */
    private BaseActivity activity;  
    /**
     * Assigned only in getCount, so it stays null until the first count.
     */
    private List<ChannelData> datas;  
	
	public LimitAdapter(Context context){  
		   layoutInflater = LayoutInflater.from(context);  
		   // The cast throws ClassCastException if the context is not a BaseActivity.
		   activity = (BaseActivity)context;
	}  

	@Override  
	public int getCount() {  
		if(StaticDatas.realTimeData != null){
			// The cached list is replaced on each count, so getView always binds against the list
			// read most recently here.
			datas = StaticDatas.realTimeData.getDatas();
			return datas.size();
		}
		return 0;
	}  

	@Override  
	public Object getItem(int position) {  
		if(datas != null){
			return datas.get(position);
		}else{
			return null;
		}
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
		       
		       convertView = layoutInflater.inflate(R.layout.limit_cell,null);  
		       holder.topView = convertView.findViewById(R.id.cell_top);
		       holder.bottomView = convertView.findViewById(R.id.cell_bottom);
		       holder.bgView = convertView.findViewById(R.id.limitcell_bg);
		       holder.itemView = convertView.findViewById(R.id.limitcell_item);
		       holder.nameView = convertView.findViewById(R.id.limitcell_item_name);
		       holder.stateView = convertView.findViewById(R.id.limitcell_item_state);
		       holder.iconView = convertView.findViewById(R.id.limitcell_item_icon);
		       
		       DisplayMetrics metrics = new DisplayMetrics();
			   activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				
			   // Sizes scale from a 480-pixel design width; on a 1080-pixel screen the spacing is
			   // 33, the tile width is (1080-198)/3 = 294, the background extra is 38, the name
			   // width is 294-45 = 249 and the icon is 294*10/27 = 108.
			   int itemSpacing = metrics.widthPixels * 15 / 480;  //item的间距
			   int itemWidth = (metrics.widthPixels - itemSpacing * 6) / 3;   //item的宽度
			   int bgHeight = metrics.widthPixels * 17 / 480;  
			   
			   // Sizes are set only on inflation, and recycled views keep them.
			   holder.bgView.getLayoutParams().height = itemWidth + bgHeight;
			   holder.itemView.getLayoutParams().width = itemWidth;
			   holder.itemView.getLayoutParams().height = itemWidth;
			   
			   int nameBlank = metrics.widthPixels * 20 / 480;
			   holder.nameView.getLayoutParams().width = itemWidth - nameBlank;  //名称横向的间距
			   int iconWidth = itemWidth * 10 / 27;  
			   holder.iconView.getLayoutParams().width = iconWidth;  
			   holder.iconView.getLayoutParams().height = iconWidth;
		       convertView.setTag(holder);      //绑定ViewHolder对象
		 }else{  
		       holder=(ViewHolder)convertView.getTag();      //取出ViewHolder对象
		 }
		 
		 // A position outside the cached list returns the view untouched, so a recycled view keeps
		 // its previous content.
		 if(datas == null || datas.size() <= 0 || position >= datas.size()){
			return convertView;
		 }
		 ChannelData data = datas.get(position);
		 boolean isOc = data.isOc();  //开关状态
		 boolean isDeadLine = data.isDeadLine();
		 
		 boolean isSelected = false;
		 // With no current channelData in the activity, no tile is selected.
		 if(activity.channelData != null && data.getInfoId().equals(activity.channelData.getInfoId())){
			isSelected = true;
		 }
		 
		 String channelName = data.getName();  //获取开关名称
		 int bgId;
		 // Deadline picks a different background but keeps the on/off split, giving four possible
		 // backgrounds.
		 if(isOc){   //开关是开
			bgId = R.drawable.limit_on_bg;
			if(isDeadLine){
				bgId = R.drawable.limit_deadline_on_bg;
			}
		 }else{    //开关是关
			bgId = R.drawable.limit_off_bg;
			if(isDeadLine){
				bgId = R.drawable.limit_deadline_off_bg;
			}
		 }
		 
		 holder.itemView.setTag(data);  //绑定数据对象
		 holder.itemView.setBackgroundResource(bgId);  //设置背景
		 holder.itemView.setSelected(isSelected);  //设置选中状态
		 
		 String cName = holder.nameView.getText().toString();  //获取名称
		 // The text is reset only when it differs from the new name.
		 if(cName == null || channelName == null || !cName.equals(channelName)){    //如果当前值和最新值不等
			holder.nameView.setText(channelName);       //开关名称
		 }
		 
		 int stateColor;  //状态颜色
		 if(isOc){    //开关是开
			stateColor = activity.getResources().getColor(R.color.switch_on); 
		 }else{   //开关是关
		    stateColor = activity.getResources().getColor(R.color.switch_off); 
		 }
		 holder.nameView.setTextColor(stateColor);   //名称颜色
		 
		 String channel_state = "已断";  //开关状态
		 if(isOc){
			 channel_state = "已通";
		 }
		 holder.stateView.setText(channel_state);   //开关状态
		 
		 int iconId = Tooles.getChannelIcon(channelName);  //获取icon id
		 holder.iconView.setImageResource(iconId);  //开关图标
		 
		 // The row count rounds up: 7 entries give 7/3 = 2 with remainder 1, so 3 rows, and
		 // position 6 is on row 3, the last row.
		 int count = datas.size();  //总数
		 int y = count % 3;
		 int itemLine = count / 3;
		 if(y != 0){
			 itemLine = itemLine + 1;
		 }
		 
		 int curLine = (position / 3) + 1;  //当前行
		 // A single-row grid shows both spacers, and middle rows show neither.
		 if(curLine == 1 && curLine == itemLine){  //只有一行时
			 holder.topView.setVisibility(View.VISIBLE);
			 holder.bottomView.setVisibility(View.VISIBLE);
		 }else if(curLine == 1){ //当第一行时
			 holder.topView.setVisibility(View.VISIBLE);
			 holder.bottomView.setVisibility(View.GONE);
		 }else if(curLine == itemLine){   //当最后一行时
			 holder.topView.setVisibility(View.GONE);
			 holder.bottomView.setVisibility(View.VISIBLE);
		 }else{
			 holder.topView.setVisibility(View.GONE);
			 holder.bottomView.setVisibility(View.GONE);
		 }
		 
		 return convertView;  
	}  

	//用来控制每一项Item中的View  
	class ViewHolder{   
		private View topView;  //第一行上边的间距
		private LinearLayout bgView;  //背景
		private LinearLayout itemView;   //整个项目
		private ImageView iconView;   //开关图标
		private TextView nameView;    //开关名称
		private TextView stateView;   //开关状态
		private View bottomView;  //最后一行下边的间距
	}
}
