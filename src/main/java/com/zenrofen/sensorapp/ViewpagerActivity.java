/*
 * Shows the application's list of background images as swipeable pages and keeps an index label
 * reading "current/total" in step with the selected page. The adapter gets an observer whose
 * callback stores the position it reports through setImgId on the application object. Auto-scroll
 * is switched off when the view is built and again on pause.
 */
package com.zenrofen.sensorapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.zenrofen.sensorapp.observer.SensorBgObserver;

public class ViewpagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
		Context context;
	    ImagePagerAdapter adapter;
	    AutoScrollViewPager viewpager;
	    TextView textView;

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.pager_);
	        setTitle("指北针背景选择");
	        context=this;
	        initView();
	    }
	 
	    private void initView() {
	    	viewpager=(AutoScrollViewPager) findViewById(R.id.view_pager);
	    	textView=(TextView) findViewById(R.id.view_pager_index);
	        // The observer passes the position straight to setImgId, so the stored value is an
	        // index into getIds.
	        adapter = new ImagePagerAdapter(this, MyApplication.GetApplication().getIds(),new SensorBgObserver() {
				@Override
				public void onBgChanged(int position) {
					MyApplication.GetApplication().setImgId(position);
				}
			});
	        viewpager.setAdapter(adapter);
	        // Auto-scroll stays off, so pages change by user swipes.
	        viewpager.stopAutoScroll();
	        viewpager.setOnPageChangeListener(this);
	        textView.setText("1"+"/"+MyApplication.GetApplication().getIds().size());
	    }
	    
	    @Override
	    protected void onResume() {
	    	super.onResume();
	    }
	    @Override
	    protected void onPause() {
	    	viewpager.stopAutoScroll();
	    	super.onPause();
	    }
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		@Override
		public void onPageSelected(int position) {
			// position is zero-based, so one is added: the third of five pages shows "3/5".
			textView.setText((position+1)+"/"+MyApplication.GetApplication().getIds().size());
			
		}
	    
	    
	   
}
