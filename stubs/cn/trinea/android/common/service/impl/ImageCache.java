/*
 * Stand-in for trinea's android-common ImageCache (no registry serves that library). It hands the
 * download, decoding, memory and disk caching of each image to Glide.
 */
package cn.trinea.android.common.service.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageCache {

    /** Loads imageUrl into view (an ImageView); false when there is nothing to load. */
    public boolean get(String imageUrl, View view) {
        if (imageUrl == null || imageUrl.length() == 0 || !(view instanceof ImageView)) {
            return false;
        }
        Glide.with(view.getContext()).load(imageUrl).into((ImageView) view);
        return true;
    }

    /**
     * Nothing to write: Glide's own disk cache already keeps every downloaded image for the next
     * start.
     */
    public void saveDataToDb(Context context, String tag) {
    }
}
