/*
 * Pages the main screen: page 0 is the fixed menu grid, and each later page is a grid of up to
 * nine switches loaded from ControlSwitchsDB. The constructor builds the menu page once and splits
 * the stored channels into nine-item chunks. instantiateItem gives each switch page its own
 * ControlMenuAdapter and records it by chunk index. updateData reloads and rebuilds every page.
 * updateMenuAdapter reloads and pushes new chunks into the recorded adapters without recreating
 * pages.
 */
package com.lantalio.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.lantalio.activity.R;
import com.lantalio.common.StaticDatas;
import com.lantalio.db.ControlSwitchsDB;
import com.lantalio.model.ChannelData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainPagerAdapter extends PagerAdapter{
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Chunks of at most nine switches; chunk i is shown on page i+1.
     */
    private List<List<ChannelData>> datas = new ArrayList<List<ChannelData>>();
    public MainMenuAdapter menuAdapter;    //主菜单适配器
    /**
     * Keyed by chunk index, which is the page minus one; entries are added only as pages are
     * instantiated.
     */
    private HashMap<Integer,ControlMenuAdapter> adapters = new HashMap<Integer,ControlMenuAdapter>();   //存放适配器对象
    /**
     * Built once and reused each time page 0 is instantiated.
     */
    private View page1View;

    public MainPagerAdapter(Context context){
	    layoutInflater = LayoutInflater.from(context);
	    this.context = context;
	    page1View = getMainPageView();
        initDatas();
        if(StaticDatas.mainActivity != null){
            StaticDatas.mainActivity.showPageCount(datas.size()+1);
        }
    }

    //每页9个开关，分页存放
    private void initDatas(){
        datas.clear();
	    ControlSwitchsDB controlSwitchsDB = new ControlSwitchsDB(context);
        // The database is opened and closed around this single read.
        controlSwitchsDB.open();
        List<ChannelData> switchs = controlSwitchsDB.getChannels();
        controlSwitchsDB.close();

        List<ChannelData> curDatas = null;
        for(int i = 0; i < switchs.size(); i++){
            ChannelData switchInfo = switchs.get(i);
            // Indexes 0, 9 and 18 start new chunks, so 20 switches give chunks of 9, 9 and 2,
            // which is 4 pages with the menu.
            if(i%9 == 0){
                curDatas = new ArrayList<ChannelData>();
                datas.add(curDatas);
            }else{
                if(datas.size() > 0){
                    curDatas = datas.get(datas.size()-1);
                }
            }
            if(curDatas != null){
                curDatas.add(switchInfo);
            }
        }
    }

    private  View getMainPageView(){
	    View mainPageView = layoutInflater.inflate(R.layout.main_pager1,null);

	    GridView menuList = mainPageView.findViewById(R.id.pager_list);

	    int curElectricity = 0;
	    if(StaticDatas.mainActivity != null){
            curElectricity = StaticDatas.mainActivity.curElectricity;
	    }

        menuAdapter = new MainMenuAdapter(context,curElectricity);
        menuList.setAdapter(menuAdapter);
        return  mainPageView;
    }

	@Override
	public int getCount() {
		return datas.size()+1;  //因为多了第一页，所以页数要加1
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is its view.
		return view == object; 
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View)object);
	}  

	@Override
	public Object instantiateItem(View container, int position) {  
		View view = null;
		if(position == 0){  //如果是第一页，直接显示
           view = page1View;
		}else{
	       view = layoutInflater.inflate(R.layout.main_pager1, null);
		   GridView grid = view.findViewById(R.id.pager_list);
		   List<ChannelData> curDatas = datas.get(position-1);
		   ControlMenuAdapter menuAdapter = new ControlMenuAdapter(context);
		   menuAdapter.datas = curDatas;
		   grid.setAdapter(menuAdapter);
		   
		   adapters.put(position-1,menuAdapter);
		}
		
		if(view != null){
		   ((ViewPager)container).addView(view); //添加item布局
		}
		
	    return view;
	}

	@Override
	public int getItemPosition(Object object){
        // POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged,
        // so updateData rebuilds all pages.
        return POSITION_NONE;
	}

	@Override  
	public CharSequence getPageTitle(int position){
		return "";
	}

	/**
	 * 当数据源更新时,重新更新内容
	 */
	public void updateData(){
        // Cleared because the pages re-created after the notify register fresh adapters.
        adapters.clear();  //清空适配器列表
        initDatas();
        notifyDataSetChanged();
        if(StaticDatas.mainActivity != null){
            StaticDatas.mainActivity.showPageCount(datas.size()+1);  //设置页数
        }
    }

    /**
     * 当设备状态改变时
     */
    public void updateMenuAdapter(){
        // Nothing happens until at least one switch page has been instantiated.
        if(adapters.size() > 0){
            initDatas();
            for(int i = 0; i < datas.size(); i++){
                List<ChannelData> curDatas = datas.get(i);
                // Chunks whose page has no recorded adapter are skipped.
                ControlMenuAdapter menuAdapter = adapters.get(i);
                if(menuAdapter != null){
                    menuAdapter.datas = curDatas;
					menuAdapter.notifyDataSetChanged();  //更新数据
				}
            }
        }
    }
}
