/*
 * Shows a swipeable, tabbed encyclopedia screen whose pages depend on one boolean intent extra.
 * True selects the weapon adapter and weapon title, and false or a missing extra selects the
 * supplies adapter and title. onCreate picks the adapter first. initView then binds it to the
 * pager and ties the tab strip to that pager, and initClick and setTabsValue wire and style the
 * header. Pause and resume report the screen to the analytics agent.
 */
package cn.lorvaria.battlegrounds;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.adapter.PagerSlidingTabResadapter;
import cn.lorvaria.battlegrounds.adapter.PagerSlidingTabWeapondapter;
import cn.lorvaria.battlegrounds.view.JazzyViewPager;
import cn.lorvaria.battlegrounds.view.PagerSlidingTabStrip;

import com.umeng.analytics.MobclickAgent;

public class ReasurcPage extends BaseActivity {
	
	private PagerSlidingTabStrip tabs;
	private JazzyViewPager viewPaper;
	/**
	 * Intent extra key, read once for the adapter and again for the title.
	 */
	public static final String WEAPON = "weapon";
	private FragmentPagerAdapter adatper;
	private ImageView ivBack,ivShare;
	private DisplayMetrics dm;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syzl_list);
		// Must run before initView, which hands this adapter to the pager.
		adatper=getIntent().getBooleanExtra(WEAPON, false) ? new PagerSlidingTabWeapondapter(getSupportFragmentManager()) : new PagerSlidingTabResadapter(getSupportFragmentManager());
		initView();
		initClick();
		setTabsValue();
		// Runs after setTabsValue, so 15 replaces both the 20 set in initView and the converted 16
		// sp.
		tabs.setTextSize(15);
	}

	private void initView(){
		dm = getResources().getDisplayMetrics();
		viewPaper=(JazzyViewPager)findViewById(R.id.pager);
		tabs=(PagerSlidingTabStrip)findViewById(R.id.tabs);
		((TextView)findViewById(R.id.tv_title)).setText(getIntent().getBooleanExtra(WEAPON, false) ? "武器百科" : "物资百科");
		ivBack=(ImageView)findViewById(R.id.btn_back);
		ivShare=(ImageView)findViewById(R.id.strategy_detail_share_img);
		viewPaper.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPaper.setAdapter(adatper);
		tabs.setViewPager(viewPaper);
		tabs.setTextSize(20);
		viewPaper.setCurrentItem(0);
		// Keeps up to eight pages on each side of the current one alive, so a swipe does not
		// rebuild them.
		viewPaper.setOffscreenPageLimit(8);
	}
	
	private void initClick(){
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plain-text share sent through a system chooser, so the user picks the receiving
				// app.
				Intent it = new Intent(Intent.ACTION_SEND);  
				it.setType("text/plain");  
				// 标题
				it.putExtra(Intent.EXTRA_SUBJECT, "分享");  
				// 内容 
				it.putExtra(Intent.EXTRA_TEXT, "我在示例站（portal.example）发现了绝地求生盒子，觉得很好，推荐一下！http://www.portal.example/games/playunknown/"); 
				// 目标应用选择对话框的标题 
				startActivity(Intent.createChooser(it, "绝地求生盒子")); 
			}
		});
	}
	
	/**
	 * Needs dm and tabs from initView, so it must run after it.
	 */
	private void setTabsValue(){
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.parseColor("#ececec"));
		tabs.setTextColor(0xff999999);
		
		tabs.setUnderlineHeight(  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		
		// Converts 16 sp to pixels with the display's scaled density; at a scaled density of 2
		// this is 32.
		tabs.setTextSize( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		tabs.setIndicatorColor(Color.parseColor("#ff32b16c"));
		// Replaces the zero-dip indicator height set above with a raw value of 3.
		tabs.setIndicatorHeight(3);
		tabs.setSelectedTextColor(Color.parseColor("#ff32b16c"));
		tabs.setTabBackground(0);
		tabs.setTabPaddingLeftRight(10);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	protected void onPause() {
		super.onPause();
		// Page timing under this name pairs with the start call in onResume.
		MobclickAgent.onPageEnd("KZTJPage"); 
		MobclickAgent.onPause(this);
	}

	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("KZTJPage");
		MobclickAgent.onResume(this);
	}
	
}
