/*
 * Hosts a tabbed JazzyViewPager whose pages come from PagerSlidingTabMapadapter, with a tab strip
 * bound to it and buttons to go back or share a plain-text recommendation. onCreate must build the
 * adapter before initView attaches it to the pager. initView must run before setTabsValue, which
 * reads the display metrics that initView stores and styles the strip that it finds.
 */
package cn.lorvaria.battlegrounds;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import cn.lorvaria.battlegrounds.adapter.PagerSlidingTabMapadapter;
import cn.lorvaria.battlegrounds.view.JazzyViewPager;
import cn.lorvaria.battlegrounds.view.PagerSlidingTabStrip;

import com.umeng.analytics.MobclickAgent;

public class DtbkActivity extends AppCompatActivity {
    private DisplayMetrics dm;
    private ImageView ivBack,ivShare;
    private PagerSlidingTabStrip tabs;
    private JazzyViewPager viewPaper;
	private PagerSlidingTabMapadapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dtbk);
		adapter = new PagerSlidingTabMapadapter(getSupportFragmentManager());
		initView();
        initClick();
		setTabsValue();
		// This runs after setTabsValue, so the size 15 replaces the 16sp size set there.
		tabs.setTextSize(15);
	}

	private void initView() {
		dm = getResources().getDisplayMetrics();
		viewPaper = (JazzyViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ivBack=(ImageView) findViewById(R.id.btn_back);
        ivShare=(ImageView)findViewById(R.id.strategy_detail_share_img);
		viewPaper.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPaper.setAdapter(adapter);
		tabs.setViewPager(viewPaper);
        viewPaper.setCurrentItem(0);
        // Up to 8 pages on each side of the current one are kept alive instead of being destroyed
        // when the user swipes away.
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
			public void onClick(View view) {
				 // Wrapping the intent in a chooser makes the user pick the target app on each
				 // share.
				 Intent intent = new Intent(Intent.ACTION_SEND);
				 intent.setType("text/plain"); // 纯文本  
				 intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				 intent.putExtra(Intent.EXTRA_TEXT, "我在示例应用站（apps.example）发现了绝地求生盒子，觉得很好，推荐一下！http://www.apps.example/games/box/");
				 startActivity(Intent.createChooser(intent, "绝地求生盒子"));
			}
		});
    }

	private void setTabsValue() {
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.parseColor("#ececec"));
		tabs.setTextColor(0xff999999);
		// applyDimension of 0 dp gives 0 px at any density, so the underline has no height.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#ff32b16c"));
		// This later call replaces the 0 dp indicator height set a few lines above.
		tabs.setIndicatorHeight(3);
		tabs.setSelectedTextColor(Color.parseColor("#ff32b16c"));
		tabs.setTabBackground(0);
		// Runs last, so these values apply on top of the earlier styling.
		tabs.setTabPaddingLeftRight(10);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("KZTJPage");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("KZTJPage");
        MobclickAgent.onResume(this);
    }

}
