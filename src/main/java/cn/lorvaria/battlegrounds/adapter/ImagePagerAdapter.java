/*
 * Pages banners into cropped ImageViews loaded from the shared cache, using the ad's picture when
 * a banner carries a GGData. With the loop on, the page count is huge and positions wrap over the
 * list. A tap starts GGDetailsPage with the ad's aid, or NewsDetailActivity with the banner's aid,
 * title and picture.
 */
package cn.lorvaria.battlegrounds.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lorvaria.battlegrounds.GGDetailsPage;
import cn.lorvaria.battlegrounds.MainApplication;
import cn.lorvaria.battlegrounds.NewsDetailActivity;
import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.data.BannerData;
import cn.lorvaria.battlegrounds.data.GGData;

import java.util.List;

/** The banner pages; a tap opens the banner's article, or the app page of its ad. */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<BannerData> list;
    /**
     * False by default, so each banner is shown once until setInfiniteLoop(true) is called.
     */
    private boolean infiniteLoop;

    public ImagePagerAdapter(Context context, List<BannerData> list) {
        this.context = context;
        this.list = list;
    }

    /** With an endless loop the pages repeat, so the pager can always move on. */
    public ImagePagerAdapter setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
        // Returns this so the call can be chained onto the constructor.
        return this;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE / 2 gives 1073741823 pages. An empty list falls back to 0, so
        // instantiateItem never reaches a modulo by zero.
        return infiniteLoop && !list.isEmpty() ? Integer.MAX_VALUE / 2 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the page number onto the list: with 3 banners, page 7 shows banner 7 % 3 = 1.
        final BannerData banner = list.get(position % list.size());
        final GGData ad = banner.getGgdata();
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.img_placeholder);
        MainApplication.IMAGE_CACHE.get(ad != null ? ad.getLitpic() : banner.getLitpic(), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (ad != null) {
                    intent = new Intent(context, GGDetailsPage.class).putExtra("aid", ad.getAid());
                } else {
                    intent = new Intent(context, NewsDetailActivity.class).putExtra("aid", banner.getAid())
                            .putExtra("title", banner.getTitle()).putExtra("litpic", banner.getLitpic());
                }
                context.startActivity(intent);
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
