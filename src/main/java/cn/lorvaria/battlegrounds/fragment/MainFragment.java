/*
 * Builds the home screen: a tab strip bound to a paging view whose pages come from
 * RecemanderAdapter, a search button, and a menu button that toggles a popup of actions.
 * onCreateView inflates both the main layout and the popup layout and shows an extra popup entry
 * only for certain channel meta-data values. It then sizes the popup and wires the pager and tabs
 * before initClick attaches all listeners. The search button passes a typeid chosen from the
 * pager's current index. The logout entry writes through the same SharedPreferences editor that
 * onCreateView opened.
 */
package cn.lorvaria.battlegrounds.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lorvaria.battlegrounds.AboutActivity;
import cn.lorvaria.battlegrounds.CollectListPage;
import cn.lorvaria.battlegrounds.GGWebActivity;
import cn.lorvaria.battlegrounds.PhoneassistCollection;
import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.SearchPage;
import cn.lorvaria.battlegrounds.adapter.RecemanderAdapter;
import cn.lorvaria.battlegrounds.util.StringUtils;
import cn.lorvaria.battlegrounds.util.UpdateManager;
import cn.lorvaria.battlegrounds.view.JazzyViewPager;
import cn.lorvaria.battlegrounds.view.PagerSlidingTabStrip;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

public class MainFragment extends Fragment {

	/**
	 * Built on the child fragment manager because its pages are fragments nested inside this
	 * fragment.
	 */
	private  RecemanderAdapter adapter;
	// 横向滚动的标题
	PagerSlidingTabStrip tabs;
	JazzyViewPager pager;
	private DisplayMetrics dm;
	private View view;
	ImageView btn_mode,btn_search;
	private PopupWindow pop;
	/**
	 * Popup content, inflated once per onCreateView; initClick looks up its children, so it must
	 * run after this is set.
	 */
	private View window;
	private SharedPreferences preferences;
	/**
	 * Kept as a field so the logout handler can write through it later.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Hidden together with iv_line on logout; both live inside the popup layout, not the main
	 * layout.
	 */
	private RelativeLayout btn_logon;
	private ImageView iv_line;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		preferences=getActivity().getSharedPreferences("battlegrounds",
				Context.MODE_PRIVATE);
		editor=preferences.edit();
		view=inflater.inflate(R.layout.fragment_main, container,false);
		btn_mode=(ImageView) view.findViewById(R.id.btn_mode);
		btn_search=(ImageView) view.findViewById(R.id.btn_search);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		pager = (JazzyViewPager) view.findViewById(R.id.pager);
		// Inflated with no parent because the PopupWindow hosts it and its size comes from the
		// PopupWindow constructor below.
		window=View.inflate(getActivity(), R.layout.popubwindow, null);
		btn_logon=(RelativeLayout) window.findViewById(R.id.pop_logon);
		iv_line=(ImageView) window.findViewById(R.id.iv_line);
		
		// The popup's extra entry is made visible only when the channel meta-data value is one of
		// three strings; the null check comes first so equals is never called on null. initClick
		// attaches a click handler to this entry for only two of those three values.
		if (StringUtils.getMetaValue(getActivity(),
					"UMENG_CHANNEL") != null
					&& (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL")
							.equals("lenovo")
							|| StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL")
									.equals("jifeng")||StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL")
											.equals("sm"))) {
			window.findViewById(R.id.pop_yxtj).setVisibility(View.VISIBLE);
		}
		
		// Width is two fifths of the screen width using integer math, e.g. 1080 px gives 1080*2/5
		// = 432 px; height wraps the content.
		pop=new PopupWindow(window, (getResources().getDisplayMetrics().widthPixels*2)/5, LayoutParams.WRAP_CONTENT, false);
		pop.setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。
		// Together with the focus flag and background set above, taps outside the popup close it.
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		//软键盘适应activity视图
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// Must be set before setTabsValue, which converts dp sizes through these metrics.
		dm = getResources().getDisplayMetrics();
		adapter = new RecemanderAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		
		tabs.setViewPager(pager);

		pager.setCurrentItem(0);
		pager.setOffscreenPageLimit(5);

		setTabsValue();

		tabs.setTextSize(14);
		tabs.setTextScale(true);
		initClick();
		return view;
	}
	
	/**
	 * Attaches listeners to the two header buttons and to each popup entry. It relies on pop,
	 * window, pager and editor having been set in onCreateView.
	 */
	private void initClick(){
		
		btn_mode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Toggles the popup, which opens below the menu button and is shifted 20 px to the
				// right.
				if(pop.isShowing()){
					pop.dismiss();
				}else{
					pop.showAsDropDown(v, 20, 0);
				}
			}
		});
		
		btn_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getActivity(),SearchPage.class);
				// Maps the current tab index to a typeid: tabs 1 and 2 share one value, and tabs 0
				// and 5 share another. For an index outside 0 to 5 no typeid extra is added, but
				// the intent still starts.
				switch(pager.getCurrentItem()){
				case 0:
					intent.putExtra("typeid", 40717);
					break;
				case 1:
					intent.putExtra("typeid", 40715);
					break;
				case 2:
					intent.putExtra("typeid", 40715);
					break;
				case 3:
					intent.putExtra("typeid", 40721);
					break;
				case 4:
					intent.putExtra("typeid", 40719);
					break;
				case 5:
					intent.putExtra("typeid", 40717);
					break;
				
				}
				
				// The "type" extra carries the literal string "typeid", the same key used for the
				// extra above.
				intent.putExtra("type", "typeid");
				startActivity(intent);
				
			}
		});
		
		window.findViewById(R.id.pop_share).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Sends a fixed plain-text subject and body through the system chooser.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				intent.putExtra(Intent.EXTRA_TEXT, "我在应用站（apps.example）发现了绝地求生盒子，觉得很好，推荐一下！http://www.apps.example/games/playunknown/");
				startActivity(Intent.createChooser(intent, "绝地求生盒子"));
				
				
			}
		});
		
		window.findViewById(R.id.pop_feedback).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Opens the feedback SDK's screen; unlike the update entry, it leaves the popup
				// open.
				FeedbackAPI.openFeedbackActivity();
				
				
			}
		});
		
		window.findViewById(R.id.pop_update).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The popup is closed first, then the check receives the activity, a true flag and
				// the update URL string resource.
				pop.dismiss();
				
				UpdateManager.getUpdateManager().checkAppUpdate(getActivity(), true,getString(R.string.updateurl));
				
			}
		});
		
		window.findViewById(R.id.pop_collect).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				startActivity(new Intent(getActivity(), CollectListPage.class));
				
				
			}
		});
		
		// The first channel value opens a web page in GGWebActivity with title and URL extras, and
		// the second opens PhoneassistCollection. Every other value, including the third one that
		// made the entry visible, attaches no handler here.
		if (StringUtils.getMetaValue(getActivity(),"UMENG_CHANNEL") != null&&StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL")
							.equals("jifeng")) {
			
			window.findViewById(R.id.pop_yxtj).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), GGWebActivity.class);
				intent.putExtra("webtitle", "游戏推荐");
				intent.putExtra("weburl", "http://h5game.gfan.com/html.php?gid=7");
				startActivity(intent);
			}
		});
			
		}else if(StringUtils.getMetaValue(getActivity(),"UMENG_CHANNEL") != null&&StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL")
					.equals("lenovo")){
			
			window.findViewById(R.id.pop_yxtj).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), PhoneassistCollection.class));
				}
			});
		}
		
		window.findViewById(R.id.pop_about).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),AboutActivity.class));
			}
		});
		
		
		window.findViewById(R.id.pop_logon).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//退出登录，清除用户id
				editor.putInt("uid", -1);
				// The uid is reset to -1 and the user name emptied; commit writes synchronously
				// before the toast appears. The hidden views belong to this popup instance, so
				// they stay gone until onCreateView inflates the popup again.
				editor.putString("userName", "");
				editor.commit();
				iv_line.setVisibility(View.GONE);
				btn_logon.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "您已退出登录", Toast.LENGTH_LONG).show();
				pop.dismiss();
			}
		});
	}

	/**
	 * The underline and indicator get 0 dp heights, which become 0 px, and fully transparent
	 * colors. The selected tab is therefore set apart only by its text color.
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的i
		tabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.parseColor("#00000000"));
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize(14);
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#00000000"));
		// 设置Tab文字和选中Tab文字的颜色

		tabs.setTextColor(Color.parseColor("#999999"));
		tabs.setSelectedTextColor(Color.parseColor("#ff32b16c"));

		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);

	}

}
