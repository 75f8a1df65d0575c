/*
 * Hosts a tabbed video area: a JazzyViewPager fed by PagerSliderTabVideoAdapter, with a
 * PagerSlidingTabStrip bound to it. onCreateView creates the adapter before initView, so
 * setAdapter receives it. initView must run before setTabsValue, because the latter uses tabs and
 * dm, which initView assigns.
 */
package cn.lorvaria.battlegrounds.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.adapter.PagerSliderTabVideoAdapter;
import cn.lorvaria.battlegrounds.view.JazzyViewPager;
import cn.lorvaria.battlegrounds.view.PagerSlidingTabStrip;

public class VideoFragments extends Fragment {
	private View view;

	private JazzyViewPager viewPaper;
	private PagerSlidingTabStrip tabs;
	private PagerSliderTabVideoAdapter adapter;
	private ImageView ivBack;
	/**
	 * Display metrics used by setTabsValue to convert dip values to pixels; assigned in initView.
	 */
	private DisplayMetrics dm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		view = inflater.inflate(R.layout.fragment_video_fragments, container, false);
		// The child fragment manager ties the page fragments to this fragment's lifecycle rather
		// than the activity's.
		adapter = new PagerSliderTabVideoAdapter(getChildFragmentManager());
		initView();
		setTabsValue();
		return view;
	}

	/**设置tabs样式*/
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线颜色
		tabs.setDividerColor(Color.parseColor("#ececec"));
		// 设置Tab文字颜色
		tabs.setTextColor(0xff999999);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize(16);
		// 设置Tab Indicator的颜色   指示器颜色
		tabs.setIndicatorColor(Color.parseColor("#ff000000"));
		// Called again after the zero-dip value above, so 3 is the last indicator height passed to
		// the strip.
		tabs.setIndicatorHeight(3);
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#ff000000"));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
		// 设置Tab两边Padding
		tabs.setTabPaddingLeftRight(10);
	}

	private void initView() {
		dm = getResources().getDisplayMetrics();
		viewPaper = (JazzyViewPager) view.findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		ivBack = (ImageView) view.findViewById(R.id.btn_back);
		viewPaper.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPaper.setAdapter(adapter);
		tabs.setViewPager(viewPaper);
		viewPaper.setCurrentItem(0);
		// The offscreen limit of 8 keeps up to 8 pages on each side of the current one alive
		// instead of recreating them on swipe.
		viewPaper.setOffscreenPageLimit(8);
	}

}
