/*
 * Loads an animation resource and starts it on the given view at once.
 */
package cn.lorvaria.battlegrounds.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public class AnimationUtil {
    public static void loadanim(View view, Context context, int animId) {
        view.startAnimation(AnimationUtils.loadAnimation(context, animId));
    }
}
