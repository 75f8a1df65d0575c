/*
 * Adapts screenshot URLs to cropped ImageViews built in code, loading each from the shared image
 * cache over a placeholder.
 */
package cn.lorvaria.battlegrounds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.lorvaria.battlegrounds.MainApplication;
import cn.lorvaria.battlegrounds.R;

import java.util.List;

/** An app's screenshots, each a third of the screen wide and half again as tall. */
public class GGImageAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> urls;
    private final int width;

    public GGImageAdapter(Context context, List<String> urls, int screenWidth) {
        this.context = context;
        this.urls = urls;
        // Uses integer division: a 1080-pixel screen gives views 360 wide, and getView makes each
        // 540 tall.
        this.width = screenWidth / 3;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view that is not an ImageView is dropped, and a new ImageView is built.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(width, width * 3 / 2));
        image.setPadding(4, 0, 4, 0);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Set before each load, so a recycled view does not keep its previous screenshot while the
        // new one arrives.
        image.setImageResource(R.drawable.img_placeholder);
        MainApplication.IMAGE_CACHE.get(urls.get(position), image);
        return image;
    }
}
