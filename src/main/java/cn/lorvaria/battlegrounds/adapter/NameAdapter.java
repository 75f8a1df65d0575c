/*
 * Adapts NameData items to name_list_item rows that show the name with its picture above it. The
 * row at the stored position gets the selected state, a white background and green text; the
 * others get grey with dark text.
 */
package cn.lorvaria.battlegrounds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.data.NameData;

import java.util.List;

/** The authors or categories beside a video list; the chosen row is marked. */
public class NameAdapter extends BaseAdapter {
    private final Context context;
    private final List<NameData> list;
    /**
     * Defaults to 0, so the first row is marked until setPosition is called.
     */
    private int position;

    public NameAdapter(Context context, List<NameData> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only stores the index; rows change at their next getView, so the caller refreshes the list,
     * for example with notifyDataSetChanged.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.name_list_item, null);
        }
        TextView name = ViewHolder.get(convertView, R.id.tv_author_name);
        name.setText(list.get(position).getName());
        // The picture is a drawable resource id drawn above the text; 0 draws nothing there.
        name.setCompoundDrawablesWithIntrinsicBounds(0, list.get(position).getPicture(), 0, 0);
        boolean chosen = position == this.position;
        convertView.setSelected(chosen);
        convertView.setBackgroundColor(chosen ? 0xFFFFFFFF : 0xFFF2F2F2);
        name.setTextColor(chosen ? 0xFF32B16C : 0xFF333333);
        return convertView;
    }
}
