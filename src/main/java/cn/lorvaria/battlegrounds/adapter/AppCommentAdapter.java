/*
 * Adapts a list of comment maps to rows of app_comment_item, reading the keys usericon, nickname,
 * time and content from each map. Row ids are simply the positions.
 */
package cn.lorvaria.battlegrounds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.MainApplication;
import cn.lorvaria.battlegrounds.R;

import java.util.HashMap;
import java.util.List;

/** The rows of a topic's comments, from the keys CommentListActivity puts in each map. */
public class AppCommentAdapter extends BaseAdapter {
    private final Context context;
    private final List<HashMap<String, Object>> list;

    public AppCommentAdapter(Context context, List<HashMap<String, Object>> list, ListView listView, String appId,
                             long topicId) {
        this.context = context;
        this.list = list;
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
        // A recycled row is reused as it is; every field below is set again, so no text from its
        // previous item remains.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.app_comment_item, null);
        }
        HashMap<String, Object> item = list.get(position);
        ImageView icon = ViewHolder.get(convertView, R.id.iv_comment_usericon);
        // The icon value is cast to String, so usericon must hold a String or null. The three text
        // keys go through String.valueOf, so a missing key shows as the text null.
        MainApplication.IMAGE_CACHE.get((String) item.get("usericon"), icon);
        ((TextView) ViewHolder.get(convertView, R.id.tv_comment_nickname)).setText(String.valueOf(item.get("nickname")));
        ((TextView) ViewHolder.get(convertView, R.id.tv_comment_time)).setText(String.valueOf(item.get("time")));
        ((TextView) ViewHolder.get(convertView, R.id.tv_comment_content)).setText(String.valueOf(item.get("content")));
        return convertView;
    }
}
