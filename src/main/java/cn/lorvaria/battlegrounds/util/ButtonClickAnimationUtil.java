/*
 * Plays a tap effect on a view: animateClickView grows it to twice its size while fading it out,
 * and when the animation ends it restores normal scale and full alpha, then hands the view to the
 * optional ClickAnimation callback. The click action therefore runs only after the effect has
 * finished.
 */
package cn.lorvaria.battlegrounds.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class ButtonClickAnimationUtil {
    public interface ClickAnimation{
        void onClick(View view);
    }
    public static void animateClickView(final View v, final ClickAnimation callback) {
        ViewPropertyAnimator.animate(v)
                .scaleX(2.0f)
                .scaleY(2.0f)
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view is restored before the callback runs, so the callback sees a
                        // visible, full-size view rather than one left at double scale and zero
                        // alpha.
                        ViewHelper.setScaleX(v, 1.0f);
                        ViewHelper.setScaleY(v, 1.0f);
                        ViewHelper.setAlpha(v, 1.0f);
                        if(callback!=null)
                            callback.onClick(v);
                        super.onAnimationEnd(animation);
                    }
                });
    }
}
