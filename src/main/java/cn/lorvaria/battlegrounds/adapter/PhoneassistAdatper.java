/*
 * Binds AppListItemData entries to rows with an icon, a name and a download button. Rows are
 * recycled through convertView, so every bind resets the icon and replaces the button's click
 * listener to match the current item. Tapping the button builds a download address from the item's
 * id and token with getDowmloadUrl, then opens it with an ACTION_VIEW intent through the stored
 * context.
 */
package cn.lorvaria.battlegrounds.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.MainApplication;
import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.data.AppListItemData;

import java.util.List;

public class PhoneassistAdatper extends BaseAdapter {

    private Context context;

    private List<AppListItemData> list;

    public PhoneassistAdatper(Context context, List<AppListItemData> list) {
        this.list = list;
        this.context = context;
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
        final AppListItemData tmpItem = list.get(position);
        // Only a missing convertView is inflated; a recycled one keeps its views, which
        // ViewHolder.get looks up again before they are rebound.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.app_list_item_view, null);
        }
        ImageView iv_icon = ViewHolder.get(convertView, R.id.app_list_item_ico_img);
        TextView tv_download_app_name = ViewHolder
                .get(convertView, R.id.app_list_item_name_text1);
        Button btDownload = ViewHolder.get(convertView,R.id.download_btn_xiazai);
        tv_download_app_name.setText(tmpItem.getName());

        // 取出临时图片
        if(tmpItem.getImageUrl() != null){
            MainApplication.IMAGE_CACHE.get(tmpItem.getImageUrl(), iv_icon);
        } else {
            // Clearing the drawable stops a recycled row from showing the previous item's icon
            // when this item has no image URL.
            iv_icon.setImageDrawable(null);
        }
        // A new listener replaces the old one on each bind, and because tmpItem is final the
        // listener reads this row's current item.
        btDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(getDowmloadUrl(tmpItem.getId(), tmpItem.getToken()));
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    // 拼写下载地址
    public static String getDowmloadUrl(int id, String token) {
        // The id and token are appended as they are after fixed query parameters; id 12 with token
        // "abc" ends the address with "aid=12&token=abc".
        return "http://market.example/index.php?m=android&a=download&aid=" + id + "&token="
                + token;
    }
}
