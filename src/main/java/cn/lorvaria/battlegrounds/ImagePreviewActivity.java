/*
 * Builds a full-screen black ViewPager in code, with one ImageView per URL filled from the shared
 * image cache, and opens it at the passed position. Tapping any image finishes the activity.
 * showImagePrivew packs the position and URLs into the intent that onCreate reads back.
 */
package cn.lorvaria.battlegrounds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/** The screenshots full size in a pager, opened at the one tapped; a tap closes it. */
public class ImagePreviewActivity extends Activity {

    /**
     * The URLs are copied into a new ArrayList because putStringArrayListExtra takes only an
     * ArrayList, so callers may pass any List.
     */
    public static void showImagePrivew(Context context, int position, List<String> urls) {
        context.startActivity(new Intent(context, ImagePreviewActivity.class)
                .putExtra("position", position)
                .putStringArrayListExtra("urls", new ArrayList<String>(urls)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> urls = getIntent().getStringArrayListExtra("urls");
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                MainApplication.IMAGE_CACHE.get(urls.get(position), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, so only pages the pager still holds
                // stay attached.
                container.removeView((View) object);
            }
        });
        // Set after the adapter, so the position applies to a pager that has pages; ViewPager
        // clamps an out-of-range value into the page range.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
