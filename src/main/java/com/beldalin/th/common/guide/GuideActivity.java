/*
 * Onboarding screen: a ViewPager shows three guide fragments, with one indicator dot per page in
 * dotGroup. The version text comes from CommonUtil.getVersionCode. onPageSelected keeps the dots
 * in step with the current page and hides them on the last page. The activity registers with
 * ActivityManager on create and removes itself on destroy. Analytics page tracking starts on
 * resume and ends on pause.
 */
package com.beldalin.th.common.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity implements ViewPager.OnPageChangeListener{
	  
    private ViewPager viewPager;// 区域：滑动控件  
    private TextView tvVersion;//版本号
    private ViewGroup dotGroup;//分段控件：含有多个sidview  
    private List<Fragment> pageList;// 区域：存放view  
    private ImageView[] imgViews;//sidView指示图标 
    private GuidePageAdapter mAdapter;//fragment适配器
    
  	@Override
  	protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		setContentView(R.layout.activity_guide);
  		ActivityManager.getScreenManager().pushActivity(this);
  		viewPager = (ViewPager) findViewById(R.id.viewpager);
  		tvVersion = (TextView)findViewById(R.id.tv_activity_guide_version);
  		dotGroup = (LinearLayout)findViewById(R.id.lay_view_group);
  		//设置版本号
  		tvVersion.setText("v"+CommonUtil.getVersionCode(this));
  		
  		pageList = new ArrayList<Fragment>();
  		pageList.add(new GuidePage2Fragment());
  		pageList.add(new GuidePage3Fragment());
  		pageList.add(new GuidePage4Fragment());
  		// The dot count is taken from the page list, so adding a fragment here also adds its dot.
  		int len = pageList.size();

  		//滑动图标
  	    LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
  	    // All dots share one LayoutParams with margins of 10 left and right and 5 top and bottom,
  	    // in pixels.
  	    layParam.setMargins(10, 5, 10, 5);
  		imgViews = new ImageView[len];
  		for (int i = 0; i < len; i++) {
  			ImageView imv = new ImageView(this);
  			imv.setLayoutParams(layParam);
  			imgViews[i] = imv;
  			dotGroup.addView(imv);
  		}
  		mAdapter = new GuidePageAdapter(getSupportFragmentManager(),pageList);  
  	        viewPager.setAdapter(mAdapter);  
  	        viewPager.setOnPageChangeListener(this);
  	}  
  	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * The selected dot gets page_solid and every other dot gets page_line. On the last index the
	 * whole dot group is hidden. For example, with 3 pages, position 1 marks dot 1 solid and dots
	 * 0 and 2 as lines, and the group stays visible; position 2 hides it.
	 */
	@Override
	public void onPageSelected(int position) {
		 for (int i=0; i < imgViews.length; i++) {
			 imgViews[position].setBackgroundResource(R.mipmap.page_solid);
	            if (position != i) {
	            	imgViews[i].setBackgroundResource(R.mipmap.page_line);
	            }
			 if(position == imgViews.length-1){
	            	dotGroup.setVisibility(View.GONE);
	            }else{
	            	dotGroup.setVisibility(View.VISIBLE);
	            }
		 }
	}
	
	/**
	 * onPageEnd uses the same name as onPageStart in onResume, so the two calls pair up for each
	 * visit.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GuideActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GuideActivity");
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Removes the activity from ActivityManager, mirroring the push in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getScreenManager().popActivity(this);
	}
}
