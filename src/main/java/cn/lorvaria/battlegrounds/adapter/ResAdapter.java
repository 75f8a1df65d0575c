/*
 * Binds ResData items to rows showing an icon, a name followed by its type in parentheses, the
 * joined description lines and an explanation text. Each row is freshly inflated and convertView
 * is ignored, so any field left unset keeps the layout's default.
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
import cn.lorvaria.battlegrounds.data.ResData;

import java.util.Iterator;
import java.util.List;

public class ResAdapter extends BaseAdapter{
	private List<ResData> list;
	private Context context;

	public ResAdapter(Context context, List<ResData> list) {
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
		final ResData tmpItem = list.get(position);

		View view = View.inflate(context, R.layout.res_layout_item, null);

		ImageView wz_icon = ViewHolder.get(view, R.id.wz_icon);
		TextView wz_desc = ViewHolder
				.get(view, R.id.wz_desc);
		TextView wz_name = ViewHolder.get(view, R.id.wz_name);
		TextView wz_ex = ViewHolder.get(view, R.id.wz_ex);

		
		// 取出临时图片
		String imgUrl = tmpItem.getImg();
		if (imgUrl != null) {
			MainApplication.IMAGE_CACHE.get(imgUrl, wz_icon);
		}
		// Name and type combine as name(type), so name "A" with type "B" shows "A(B)".
		wz_name.setText(tmpItem.getName()+"("+tmpItem.getType()+")");
		
		// Each description line is followed by a newline, so ["x", "y"] becomes "x\ny\n" with a
		// trailing newline; a null list leaves the description view at its layout default.
		StringBuffer sb = new StringBuffer();
		List<String> descriptions = tmpItem.getDescription();
		if(descriptions != null){
			Iterator <String>  it = descriptions.iterator();
			while(it.hasNext()){
				String string = it.next();
				sb.append(string+"\n");
			}
			wz_desc.setText(sb.toString());
		}
		
		wz_ex.setText(tmpItem.getExplainText());
		return view;
	}

}
