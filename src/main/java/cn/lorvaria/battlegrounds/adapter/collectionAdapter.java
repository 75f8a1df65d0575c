/*
 * Binds a list of NewsRaiders to tiles, each with a picture from litpic and the short title, and
 * sizes each picture area from the screen width. Recycled rows are reused, so every field is
 * rewritten on each call.
 */
package cn.lorvaria.battlegrounds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.MainApplication;
import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.data.NewsRaiders;

import java.util.List;

public class collectionAdapter extends BaseAdapter {

    private Context context;
    private List<NewsRaiders> list;

    public collectionAdapter(Context context, List<NewsRaiders> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if(list!=null){
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if(list!=null){
            return list.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NewsRaiders bean=list.get(i);
        if(view==null){
            view=View.inflate(context, R.layout.hot_collect_item,null);
        }
        RelativeLayout rl_pic=ViewHolder.get(view,R.id.rl_pic);
        // screenWidth holds a quarter of the default display width in pixels, and the picture
        // area's height is that plus 40; on a display 1080 pixels wide the height is 270 + 40 =
        // 310.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth() / 4;
        // The cast requires the parent of rl_pic in hot_collect_item to be a LinearLayout; any
        // other kind of layout params would throw ClassCastException.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) rl_pic.getLayoutParams();
        para.height = screenWidth+40;
        rl_pic.setLayoutParams(para); // 再将这个参数set给RelativeLayout
        ImageView image=ViewHolder.get(view,R.id.image);
        final TextView title=ViewHolder.get(view,R.id.tv_title);
        // A null litpic clears whatever image the reused view already holds.
        if (bean.getLitpic() != null) {
            MainApplication.IMAGE_CACHE.get(bean.getLitpic(), image);
        } else {
            image.setImageDrawable(null);
        }
        title.setText(bean.getShorttitle());
        return view;
    }
}
