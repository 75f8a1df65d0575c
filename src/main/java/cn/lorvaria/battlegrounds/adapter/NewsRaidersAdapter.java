/*
 * Binds a list of NewsRaiders articles to rows that show a title, a relative publish time and a
 * thumbnail. It also handles clicks for the ListView it is given: the constructor registers an
 * item listener on that ListView, so creating the adapter replaces any earlier listener there. A
 * tapped row is mapped back to its list entry, and that entry's aid, title and litpic are passed
 * in a Bundle to NewsDetailActivity. The list is held by reference, so changes the caller makes
 * show up after a data-set-changed notice.
 */
package cn.lorvaria.battlegrounds.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.MainApplication;
import cn.lorvaria.battlegrounds.NewsDetailActivity;
import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.data.NewsRaiders;
import cn.lorvaria.battlegrounds.util.StringUtils;

import java.util.List;

public class NewsRaidersAdapter extends BaseAdapter {
    private Context context;
    private int type;
    private List<NewsRaiders> list;

    public NewsRaidersAdapter(final Activity context, List<NewsRaiders> list, final ListView listView, final int type) {
        this.context = context;
        this.list = list;
        this.type = type;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows report id -1 through the ListView's wrapping adapter, so
                // tapping them opens nothing.
                if (id != -1) {
                    NewsRaiders data = new NewsRaiders();
                    // With a header view present, positions count the header too, so position 3
                    // maps to list index 2.
                    if (listView.getHeaderViewsCount() == 0) {// 如果没有headerView
                        data = list.get(position);
                    } else {
                        data = list.get(position - 1);
                    }
                    Intent intent = new Intent(NewsRaidersAdapter.this.context, NewsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("aid", data.getAid());
                    bundle.putString("title", data.getTitle());
                    bundle.putString("litpic",data.getLitpic());
                    intent.putExtras(bundle);

                    NewsRaidersAdapter.this.context.startActivity(intent);
                }
            }
        });

    }


    @Override
    public int getCount() {
        if (list != null)
            return list.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list != null)
            return list.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsRaiders tmpItem = list.get(position);
        // A new row is inflated on every call and convertView is not reused, so nothing from an
        // earlier item can carry over.
        View view = View.inflate(context, R.layout.news_list_item, null);

        TextView tv_newsraiders_title = ViewHolder
                .get(view, R.id.tv_newsraiders_title);
        TextView tv_newsraiders_date = ViewHolder.get(view, R.id.tv_newsraiders_date);
        ImageView iv_icon = ViewHolder.get(view, R.id.iv_icon);

        tv_newsraiders_title.setText(tmpItem.getTitle());
        // The raw pubdate is turned into relative-time text by StringUtils.friendly_time before
        // display.
        tv_newsraiders_date.setText(StringUtils.friendly_time(tmpItem.getPubdate()));

        // 取出临时图片
        if (tmpItem.getLitpic() != null) {
            // Without a litpic the icon keeps the layout's default image, because the row was
            // freshly inflated.
            MainApplication.IMAGE_CACHE.get(tmpItem.getLitpic(), iv_icon);
        }
        return view;
    }
}
