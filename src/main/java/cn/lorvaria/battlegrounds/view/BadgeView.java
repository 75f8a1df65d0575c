/*
 * Draws a small rounded count label over a corner of another view. The constructor styles the text
 * and pill background, starts hidden, then wraps the target in a new FrameLayout holding both the
 * target and the badge. It places the badge at the top right. show and hide switch visibility and
 * keep the flag that isShown reports.
 */
package cn.lorvaria.battlegrounds.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A small count drawn over a corner of its target view. */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 0;
    public static final int POSITION_TOP_RIGHT = 1;

    private final GradientDrawable background = new GradientDrawable();
    private boolean shown;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // Horizontal padding is 4 dp in pixels. For example, at density 2 it is 8 px.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        // A radius this large rounds the short sides fully, giving a pill or circle shape.
        background.setCornerRadius(100);
        background.setColor(Color.RED);
        setBackgroundDrawable(background);
        setVisibility(GONE);
        // attach must run before setBadgePosition, because the FrameLayout params it reads exist
        // only once the badge has been added to the frame.
        attach(target);
        setBadgePosition(POSITION_TOP_RIGHT);
    }

    /** Puts the target and this badge into one frame that takes the target's place. */
    private void attach(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout frame = new FrameLayout(getContext());
        // The frame takes the target's index, layout params and id in the old parent, so the
        // layout and id lookups still find it there. Without a parent, the frame is built but
        // inserted nowhere.
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(frame, index, params);
            frame.setId(target.getId());
        }
        frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setBadgePosition(int position) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // Any value other than POSITION_TOP_LEFT puts the badge at the right.
        params.gravity = Gravity.TOP | (position == POSITION_TOP_LEFT ? Gravity.LEFT : Gravity.RIGHT);
        setLayoutParams(params);
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void show() {
        shown = true;
        setVisibility(VISIBLE);
    }

    public void hide() {
        shown = false;
        setVisibility(GONE);
    }

    /** Whether show() was the last call, whatever the target's window is doing. */
    @Override
    public boolean isShown() {
        return shown;
    }
}
