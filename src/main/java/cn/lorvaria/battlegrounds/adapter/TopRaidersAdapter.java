/*
 * Binds NewsRaiders items to ranked rows showing a numbered badge, title, author, relative publish
 * time and thumbnail. It also registers the click listener of the given ListView: a tap maps the
 * row to its list entry, skipping header rows, and starts NewsDetailActivity with the entry's aid,
 * title and litpic in a Bundle. The type passed to the constructor decides whether the rank badge
 * is visible. The badge's colours depend only on the row position.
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

public class TopRaidersAdapter extends BaseAdapter {
    private Context context;
    /**
     * Only the value 1 shows the rank badge; every other value hides it.
     */
    private int type;
    private List<NewsRaiders> list;

    public TopRaidersAdapter(final Activity context, List<NewsRaiders> list, final ListView listView, final int type) {
        this.context = context;
        this.list = list;
        this.type = type;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows report id -1 through the ListView's wrapping adapter and
                // are ignored.
                if (id != -1) {
                    NewsRaiders data = new NewsRaiders();
                    // When headers exist, the position is shifted down by one to index the list,
                    // so position 1 maps to list index 0.
                    if (listView.getHeaderViewsCount() == 0) {// 如果没有headerView
                        data = list.get(position);
                    } else {
                        data = list.get(position - 1);
                    }
                    Intent intent = new Intent(TopRaidersAdapter.this.context, NewsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("aid", data.getAid());
                    bundle.putString("title", data.getTitle());
                    bundle.putString("litpic",data.getLitpic());
                    intent.putExtras(bundle);

                    TopRaidersAdapter.this.context.startActivity(intent);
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
        // Rows are inflated fresh on each call, and visibility and colours are set explicitly for
        // every position, so no values carry over from recycled views.
        View view = View.inflate(context, R.layout.top_news_list_item, null);

        TextView tv_newsraiders_top = ViewHolder.get(view, R.id.tv_top);
        TextView tv_newsraiders_title = ViewHolder
                .get(view, R.id.tv_newsraiders_title);
        TextView tv_newsraiders_date = ViewHolder.get(view, R.id.tv_newsraiders_date);
        TextView tv_writer = ViewHolder.get(view, R.id.tv_writer);
        ImageView iv_icon = ViewHolder.get(view, R.id.iv_icon);
        FrameLayout mainView = ViewHolder.get(view, R.id.express_ad_container);
        View groupView = ViewHolder.get(view, R.id.group1);
        if(type==1){
            tv_newsraiders_top.setVisibility(View.VISIBLE);
        }else {
            tv_newsraiders_top.setVisibility(View.GONE);
        }
        // The first three positions get red, orange and yellow badges with white text, and
        // position 3 onward uses gray with dark gray text. The colours follow the adapter
        // position, so they track list order rather than any value on the item.
        if(position==0){
            tv_newsraiders_top.setBackgroundResource(R.drawable.famous_top_bg_red);
            tv_newsraiders_top.setTextColor(0xFFFFFFFF);
        }else if(position==1){
            tv_newsraiders_top.setBackgroundResource(R.drawable.famous_top_bg_orange);
            tv_newsraiders_top.setTextColor(0xFFFFFFFF);
        }else if(position==2){
            tv_newsraiders_top.setBackgroundResource(R.drawable.famous_top_bg_yellow);
            tv_newsraiders_top.setTextColor(0xFFFFFFFF);
        }else {
            tv_newsraiders_top.setBackgroundResource(R.drawable.famous_top_bg_gray);
            tv_newsraiders_top.setTextColor(0xFF333333);
        }
        // The express ad container is always hidden and the content group always shown, so each
        // row displays only the article.
        groupView.setVisibility(View.VISIBLE);
        mainView.setVisibility(View.GONE);
        tv_newsraiders_title.setText(tmpItem.getTitle());
        // The author follows a "by：" prefix, which uses a full-width colon.
        tv_writer.setText("by：" + tmpItem.getWriter());
        // The rank is one-based: position 0 displays "1" and position 9 displays "10".
        tv_newsraiders_top.setText((position+1)+"");
        tv_newsraiders_date.setText(StringUtils.friendly_time(tmpItem.getPubdate()));

        // 取出临时图片
        if (tmpItem.getLitpic() != null) {
            MainApplication.IMAGE_CACHE.get(tmpItem.getLitpic(), iv_icon);
        }
        return view;
    }
}
