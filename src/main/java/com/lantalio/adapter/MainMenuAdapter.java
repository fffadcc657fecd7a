/*
 * Builds the nine-tile main menu grid from parallel arrays of label and icon resource ids. Icons
 * are sized from the screen width when a cell is inflated, and each cell root is tagged with its
 * position. Only the third tile shows the electricity count, drawn by setNumber as a row of digit
 * images chosen by getNumberIcon.
 */
package com.lantalio.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.activity.R;

/** 
 * 主菜单适配器
 *  
 */  
public class MainMenuAdapter extends BaseAdapter {  
    private LayoutInflater layoutInflater;  
    private Context context;  
    /**
     * Must stay the same length as icons, since getCount uses icons.length and getView indexes
     * both arrays by position.
     */
    private int[] names = new int[]{R.string.menu1,R.string.menu2,R.string.menu3,R.string.menu4,R.string.menu5,R.string.menu6,R.string.menu7,R.string.menu8,R.string.menu9};
    private int[] icons = new int[]{R.drawable.menu_icon1,R.drawable.menu_icon2,R.drawable.menu_icon3,R.drawable.menu_icon4,R.drawable.menu_icon5,
    		R.drawable.menu_icon6,R.drawable.menu_icon7,R.drawable.menu_icon8,R.drawable.menu_icon9};
    /**
     * A new value appears only after the grid is redrawn, because setNumber runs inside getView.
     */
    public int electricity = 0;   //当前用电量
	
	/**
	 * getView casts this context to Activity, so it must be one.
	 */
	public MainMenuAdapter(Context context,int electricity){  
		   layoutInflater = LayoutInflater.from(context);  
		   this.context = context;
		   this.electricity = electricity;
	}  

	@Override  
	public int getCount() {  
		return icons.length;  
	}  

	@Override  
	public Object getItem(int position) {  
	    return icons[position];  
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
		       
		       convertView = layoutInflater.inflate(R.layout.mainmenu_cell,null);  
		       holder.itemView = convertView.findViewById(R.id.menu_cell);  //整个项目
		       holder.iconView = convertView.findViewById(R.id.menu_icon);  //icon
		       holder.nameView = convertView.findViewById(R.id.menu_name);  //名称
		       holder.numberView = convertView.findViewById(R.id.menu_number);  //用电量的个数
		       
		       DisplayMetrics metrics = new DisplayMetrics();
			   ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
				
			   // 136/720 of the screen width; on a 1080-pixel screen that is 204 pixels.
			   int iconWidth = metrics.widthPixels * 136 / 720;      //icon的宽高
			   holder.iconView.getLayoutParams().width = iconWidth;  
			   holder.iconView.getLayoutParams().height = iconWidth;
		       
		       convertView.setTag(holder);      //绑定ViewHolder对象  
		 }else{  
		       holder=(ViewHolder)convertView.getTag();      //取出ViewHolder对象  
		 }
		 
		 holder.iconView.setImageResource(icons[position]);
		 holder.nameView.setText(names[position]);
		 
		 if(position == 2){   //第三项显示用电量
			holder.numberView.setVisibility(View.VISIBLE);
			setNumber(holder.numberView,electricity);  //用电量
		 }else{
			holder.numberView.setVisibility(View.GONE); 
		 }
		 
		 // The tile's position can be read back from this tag on the view.
		 holder.itemView.setTag(position);  //绑定值
		 
		 return convertView;  
	}  
	
	//设置用电量
	private void setNumber(LinearLayout layout,int electricity){
		 // Cells are recycled and re-bound, so digits from the previous bind are removed first.
		 layout.removeAllViews();
		 
		 int meterCount = 4;  //设置最大的计量为4位数字
		 // 10 * 10^3 = 10000, so only the last four digits remain: 123456 shows 3456, and 10007
		 // shows just 7 because leading zeros drop out.
		 int currNumber = electricity % (10 * (int)Math.pow(10, meterCount-1));  //取整，最大数字位数确定
		 String numberStr = String.valueOf(currNumber);
		 for(int i = 0; i < numberStr.length(); i++){
			int number = Integer.parseInt(String.valueOf(numberStr.charAt(i)));
			ImageView iconView = new ImageView(context); 
			iconView.setImageResource(getNumberIcon(number));
			layout.addView(iconView);
			
			// The image's layout params are read after addView, which gives them defaults. Each
			// digit takes the container's height and 32/47 of it as width, so a 47-pixel row gives
			// 32-pixel-wide digits.
			ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
			ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
			
			iconParams.height = layoutParams.height;
			iconParams.width = layoutParams.height * 32 / 47;
			iconView.setLayoutParams(iconParams);
		 }
	}
	
	//根据数字获取对应的icon
	private int getNumberIcon(int number){
		// Digits 0 to 8 map directly, and any other value falls through to the nine image.
		if(number == 0){
		   return R.drawable.number0;
		}else if(number == 1){
		   return R.drawable.number1;
	    }else if(number == 2){
		   return R.drawable.number2;
		}else if(number == 3){
		   return R.drawable.number3;
		}else if(number == 4){
		   return R.drawable.number4;
		}else if(number == 5){
		   return R.drawable.number5;
		}else if(number == 6){
		   return R.drawable.number6;
		}else if(number == 7){
		   return R.drawable.number7;
		}else if(number == 8){
		   return R.drawable.number8;
		}else {
		   return R.drawable.number9;
		} 
	}
    
	//用来控制每一项Item中的View  
	class ViewHolder{   
		private LinearLayout itemView;   //整个项目
		private ImageView iconView;   //icon
		private TextView nameView;    //名称   
		private LinearLayout numberView;  //用电量的个数
	}
}
