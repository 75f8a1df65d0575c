/*
 * Binds a list of NewsRaiders to video rows, each showing a thumbnail loaded from litpic through
 * MainApplication.IMAGE_CACHE and the item's short title. Items are looked up by position, and no
 * click handling is set here.
 */
package cn.lorvaria.battlegrounds.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.MainApplication;
import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.data.NewsRaiders;

import java.util.List;

public class VideosAdapter extends BaseAdapter {

	private Context context;
	private List<NewsRaiders> list;

	public VideosAdapter(Activity mActivity, List<NewsRaiders> list) {
		this.context = mActivity;
		this.list = list;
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
		// Recycled rows are reused as given, so every field set below has to be rewritten on each
		// call or a row would show a previous item's data.
		if(convertView==null){
			convertView = View.inflate(context,
					R.layout.video_list_item, null);
		}
		ImageView uriThumbnail = ViewHolder.get(convertView, R.id.iv_newsraiders_video_start);
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_newsraiders_video_title);
		
        // The thumbnail request is made for every row, keyed by litpic.
        MainApplication.IMAGE_CACHE.get(newItem.getLitpic(), uriThumbnail);
		tv_title.setText(newItem.getShorttitle());
		return convertView;
	}

}
