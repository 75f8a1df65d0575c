package cn.lorvaria.battlegrounds.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** A ViewPager that draws a transition effect on its pages while they scroll. */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, Tablet, ZoomIn
    }

    private TransitionEffect effect = TransitionEffect.Standard;

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
        setPageTransformer(false, effect == TransitionEffect.Standard ? null : new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                transform(page, position);
            }
        });
    }

    /** position is -1 for the page left of the screen, 0 centred, 1 right of it. */
    void transform(View page, float position) {
        float offset = Math.max(-1f, Math.min(1f, position));
        page.setPivotX(offset < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() * 0.5f);
        if (effect == TransitionEffect.ZoomIn) {
            // the page grows to full size as it reaches the centre
            float scale = 1 - Math.abs(offset) * 0.5f;
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setPivotX(page.getWidth() * 0.5f);
        } else if (effect == TransitionEffect.Tablet) {
            // the page turns about its vertical axis like a tablet on a stand
            page.setCameraDistance(page.getWidth() * 8);
            page.setRotationY(30f * offset);
        }
    }
}
