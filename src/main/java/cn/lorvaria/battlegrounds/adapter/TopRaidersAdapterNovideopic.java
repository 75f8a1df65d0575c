/*
 * Shows NewsRaiders as ranked text rows and opens NewsDetailActivity for a tapped row. The
 * constructor attaches the click listener to the given ListView, so taps read the same list the
 * adapter draws. getView inflates every row anew, shows the rank badge only when type is 1, and
 * keeps the video picture and ad container hidden.
 */
package cn.lorvaria.battlegrounds.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.MainApplication;
import cn.lorvaria.battlegrounds.NewsDetailActivity;
import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.data.NewsRaiders;
import cn.lorvaria.battlegrounds.util.StringUtils;

import java.util.List;

public class TopRaidersAdapterNovideopic extends BaseAdapter {

	private Context context;
	private List<NewsRaiders> list;
	private int type;

	public TopRaidersAdapterNovideopic(Activity mActivity, List<NewsRaiders> list, final ListView listView,int type) {
		this.context = mActivity;
		this.list = list;
		this.type =type;
		// 给ListView里面的item加监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When the ListView has header or footer views it wraps this adapter, and those
				// extra rows report id -1, so only data rows open a detail page.
				if (id != -1) {
					NewsRaiders raiders = new NewsRaiders();
					if (listView.getHeaderViewsCount() == 0) {
						// 没有头
						raiders = list.get(position);
					} else {
						// position counts the header row, so one is subtracted to index list; a
						// tap on the first data row under one header gives position 1 and list
						// index 0.
						raiders = list.get(position - 1);
					}
					// context holds the Activity passed in, so startActivity runs from an Activity
					// context; the detail page receives aid, title and litpic as string extras.
					Intent intent = new Intent(TopRaidersAdapterNovideopic.this.context, NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("aid", raiders.getAid());
					bundle.putString("title", raiders.getTitle());
					bundle.putString("litpic", raiders.getLitpic());
					intent.putExtras(bundle);
					TopRaidersAdapterNovideopic.this.context.startActivity(intent);
				}

			}
		});
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		if (list != null) {
			return list.get(arg0);
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsRaiders newItem = list.get(position);
		// A new row is inflated on every call and convertView is not reused, so ViewHolder builds
		// a fresh cache for each row.
		View view = View.inflate(this.context, R.layout.top_news_list_item, null);
		TextView tv_top = ViewHolder.get(view, R.id.tv_top);
		TextView tv_title = ViewHolder.get(view, R.id.tv_newsraiders_title);
		TextView tv_date = ViewHolder.get(view, R.id.tv_newsraiders_date);
		TextView tv_writer = ViewHolder.get(view, R.id.tv_writer);
		ImageView iv_icon = ViewHolder.get(view, R.id.iv_icon);
		ImageView iv_video_pic = ViewHolder.get(view, R.id.iv_newsraiders_video_pic);
		iv_video_pic.setVisibility(View.GONE);
		FrameLayout fl_ad = ViewHolder.get(view, R.id.express_ad_container);
		View group1 = ViewHolder.get(view, R.id.group1);
		
		if(type==1) {
			tv_top.setVisibility(View.VISIBLE);
		}else {
			tv_top.setVisibility(View.GONE);
		}
		
		
		// Positions 0 to 2 get red, orange and yellow badges with white text; later positions get
		// a gray badge with dark gray text.
		if (position == 0) {
			tv_top.setBackgroundResource(R.drawable.famous_top_bg_red);
			tv_top.setTextColor(Color.WHITE);
		} else if (position == 1) {
			tv_top.setBackgroundResource(R.drawable.famous_top_bg_orange);
			tv_top.setTextColor(Color.WHITE);
		} else if (position == 2) {
			tv_top.setBackgroundResource(R.drawable.famous_top_bg_yellow);
			tv_top.setTextColor(Color.WHITE);
		} else {
			tv_top.setBackgroundResource(R.drawable.famous_top_bg_gray);
			tv_top.setTextColor(0xff333333);
		}
		group1.setVisibility(View.VISIBLE);
		fl_ad.setVisibility(View.GONE);
			tv_title.setText(newItem.getTitle());
	        tv_writer.setText("by：" + newItem.getWriter());
	        // The badge shows a one-based rank: position 0 displays 1.
	        tv_top.setText((position + 1) + "");
	        tv_date.setText(StringUtils.friendly_time(newItem.getPubdate()));
	        if (newItem.getLitpic() != null) {
	        	MainApplication.IMAGE_CACHE.get(newItem.getLitpic(), iv_icon);
	        }
		return view;
	}
}
