/*
 * Binds NewsRaiders items to simple rows with a thumbnail and the item's short title, where the
 * other news adapters show the full title. A new row is inflated on every call and convertView is
 * ignored, so each row starts from the layout's defaults.
 */
package cn.lorvaria.battlegrounds.adapter;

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

public class TongYongListAdapter extends BaseAdapter {

	private Context context;
	private List<NewsRaiders> list;

	public TongYongListAdapter(Context context, List<NewsRaiders> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (list != null) {
			return list.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.tongyong_list_item, null);
		ImageView iv_tongyong_icon = ViewHolder.get(view, R.id.iv_tongyong_icon);
		TextView tv_tongyong_title = ViewHolder.get(view, R.id.tv_tongyong_title);
		String litpic = list.get(position).getLitpic();
		// A null litpic leaves the icon at the layout default; only a non-null URL is handed to
		// the shared image cache.
		if(litpic != null) {
			MainApplication.IMAGE_CACHE.get(litpic,iv_tongyong_icon);
		}
		tv_tongyong_title.setText(list.get(position).getShorttitle());
		return view;
	}
}
